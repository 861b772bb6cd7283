/*
 * Judges the record-audio permission by actually recording: it builds an AudioRecord, starts it,
 * reads one buffer and releases it. Any exception while building or starting yields false. Every
 * isGranted call runs the full probe again.
 */
package com.bytedance.android.livesdk.permission2;

import android.content.Context;
import android.media.AudioRecord;

import com.bytedance.ugc.security.detection.privacy_detection_dynamic.PrivacyDetectionReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class RecordAudioChecker implements PermissionVerifier {
    public static ChangeQuickRedirect quickRedirect;

    // Probes the microphone by recording one buffer; a positive read count means recording works.
    private static boolean canRecordAudio() {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 36368);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        int bufferSize;
        AudioRecord audioRecord;
        try {
            // The rate, channel and format arguments match in both calls so the buffer fits the
            // recorder. getMinBufferSize returns a negative error code when that combination is
            // unsupported.
            bufferSize = AudioRecord.getMinBufferSize(44100, 3, 2);
            audioRecord = new AudioRecord(1, 44100, 3, 2, bufferSize);
        } catch (Exception e) {
            return false;
        }
        try {
            ChangeQuickRedirect changeQuickRedirect2 = quickRedirect;
            if (!PatchProxy.proxy(new Object[]{audioRecord}, null, changeQuickRedirect2, true, 36367).isSupported) {
                audioRecord.startRecording();
                PrivacyDetectionReporter.reportApiCall(null, audioRecord, new Object[0], false, 100400, "android.media.AudioRecord.startRecording()");
            }
        } catch (Exception e) {
            // A recorder that failed to start is released before returning false, so it does not
            // keep the microphone.
            try {
                audioRecord.release();
            } catch (Exception releaseError) {
                return false;
            }
            return false;
        }
        int readCount = 0;
        // The read and the release run only for a positive buffer size; otherwise readCount stays
        // 0 and the result is false.
        if (bufferSize > 0) {
            // read returns the number of bytes read, or a negative error code, so an error ends up
            // as false below.
            readCount = audioRecord.read(new byte[bufferSize], 0, bufferSize);
            // A release error is swallowed so it cannot change the result of the read.
            try {
                audioRecord.release();
            } catch (Exception e) {
            }
        }
        if (readCount > 0) {
            return true;
        }
        return false;
    }

    /**
     * Ignores both the context and the permission name, and probes the microphone again on every
     * call.
     */
    @Override // com.bytedance.android.livesdk.permission2.PermissionVerifier
    public final boolean isGranted(Context context, String permission) {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, permission}, this, changeQuickRedirect, false, 36366);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return canRecordAudio();
    }
}

/*
 * Captures 16-bit PCM through an Android AudioRecord. startRecord first builds a recorder from the
 * static sample rate and channel. If that fails, it searches the suggested configurations, then
 * starts recording and checks it with a probe read. It returns 0, or -20, -21 or -22, and releases
 * the recorder through stopRecord on each failure. After a 0 return, readData refills mAudioData,
 * which getAudioData exposes.
 */
package com.ss.ttm.mm.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.bytedance.ugc.security.detection.privacy_detection_dynamic.PrivacyApiMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AudioRecorder
{
    /**
     * Passed to every PatchProxy.proxy call here; a method runs its own body only when the proxy
     * reports the call unsupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private AudioRecord mAudioRecord = null;
    private int mAudioSource = MediaRecorder.AudioSource.MIC;
    /**
     * Static, like mChannel: a configuration found by searchMatchConfig becomes the starting point
     * for every later instance.
     */
    private static int mSampleRate = 16000;
    private byte[] mAudioData;
    // 2 = mono, 1 = default channel configuration
    private static int mChannel = 2;
    //AudioFormat.ENCODING_PCM_8BIT:按照每次采样把声音转换成8bit信息来存储
    //AudioFormat.ENCODING_PCM_16BIT:按照每次采样把声音转换成16bit信息来存储
    private static int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;

    private long mHandle;
    private int mBufferSizeInBytes;

    /**
     * Searched with channels in the outer loop, so channel 2 is tried at all five rates before
     * channel 1, starting at 8000 Hz.
     */
    protected static int[] mSampleRateSuggested = {8000, 48000, 11025, 16000, 22050};
    protected static int[] mChannelSuggested = {2, 1};

    public AudioRecorder() {
    }

    public void setHandle(long handle) {
        if (PatchProxy.proxy(new Object[]{new Long(handle)}, this, changeQuickRedirect, false, 207752).isSupported) {
            return;
        }
        System.out.println("audioRecorder sethandle");
        String.format(new String(), "%ld", handle);
        mHandle = handle;
    }

    /**
     * Keeps the first AudioRecord whose constructor does not throw, skipping combinations whose
     * minimum buffer size is an error code (zero or negative). It copies that combination into the
     * static fields. It does not check the state; prepareAudioRecord does.
     */
    private boolean searchMatchConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 207746);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        for (int tmpChannel : mChannelSuggested ) {
            for (int tmpSample : mSampleRateSuggested) {
                try {
                    int tmpbufSize = AudioRecord.getMinBufferSize(tmpSample, tmpChannel, mAudioFormat);
                    if (tmpbufSize <= 0) {
                        continue;
                    }
                    mAudioRecord = new AudioRecord(mAudioSource, tmpSample, tmpChannel, mAudioFormat, tmpbufSize );
                    mChannel = tmpChannel;
                    mSampleRate = tmpSample;
                    mBufferSizeInBytes = tmpbufSize;
                    return true;
                } catch (IllegalArgumentException e) {
                    mAudioRecord = null;
                }
            }
        }
        return false;
    }

    private int prepareAudioRecord() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 207747);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A negative error code here makes the constructor reject the buffer size, which sends
        // control to the search below.
        mBufferSizeInBytes = AudioRecord.getMinBufferSize(mSampleRate, mChannel, mAudioFormat);
        try {
            mAudioRecord = new AudioRecord(mAudioSource, mSampleRate, mChannel, mAudioFormat, mBufferSizeInBytes);
        } catch (IllegalArgumentException e) {
            mAudioRecord = null;
        }
        if (mAudioRecord == null) {
            if (!searchMatchConfig()) {
                return -20;
            }
        }
        // A constructor can return without a usable native recorder; the state check catches that
        // and releases the object.
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            stopRecord();
            return -20;
        }
        // Sized to the chosen buffer so readData can fill it whole.
        mAudioData = new byte[mBufferSizeInBytes];
        return 0;
    }

    /**
     * Call only after startRecord returned 0. Each call overwrites mAudioData from index 0 and
     * returns the byte count or a negative AudioRecord error, so copy the data before the next
     * call.
     */
    public int readData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 207748);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return mAudioRecord.read(mAudioData, 0, mBufferSizeInBytes);
    }


    public int startRecord() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 207750);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // -20 means no configuration could be built and initialised.
        int ret = prepareAudioRecord();
        if (ret != 0) {
            return ret;
        }
        try {
            AudioRecord_android_media_AudioRecord_startRecording(mAudioRecord);
        } catch (IllegalStateException e) {
            stopRecord();
            return -21;
        }

        // -22 covers both a recorder that is not recording and a probe read that yields no bytes.
        if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            stopRecord();
            return -22;
        }
        // The probe read only proves data arrives; its 1024 bytes are discarded.
        byte[] buffer = new byte[1024];
        int size = mAudioRecord.read(buffer, 0, buffer.length);
        if (size == AudioRecord.ERROR_INVALID_OPERATION) {
            stopRecord();
            return -22;
        } else if (size <= 0 ){
            stopRecord();
            return -22;
        }
        return 0;
    }

    /**
     * With no recorder it does nothing. It stops only an initialised recorder, then releases it
     * and clears the field. An exception ends it early and is swallowed.
     */
    public void stopRecord()
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 207751).isSupported) {
            return;
        }
        try {
            if (mAudioRecord != null) {
                if (mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    AudioRecord_android_media_AudioRecord_stop(mAudioRecord);
                }
                if (mAudioRecord != null) {
                    mAudioRecord.release();
                    mAudioRecord = null;
                }
            }
        } catch (Exception e) {
            return;
        }


    }

    public int getSampleRate() {
        return mSampleRate;
    }

    /**
     * Maps 2 to 1, 3 to 2 and anything else to 0; with the suggested channels, 2 gives 1 and 1
     * gives 0.
     */
    public int getChannel() {
        if (mChannel == 2 || mChannel == 3)
            return mChannel - 1;
        else
            return 0;
    }

    /**
     * Maps Android's PCM codes 2 (16-bit), 3 (8-bit) and 4 (float) to 1, 0 and 2. Because
     * mAudioFormat is always 16-bit here, this returns 1.
     */
    public int getAudioFormat() {
        switch (mAudioFormat) {
            case AudioFormat.ENCODING_PCM_16BIT:
                return mAudioFormat - 1;
            case AudioFormat.ENCODING_PCM_8BIT:
                return mAudioFormat - 3;
            case AudioFormat.ENCODING_PCM_FLOAT:
                return mAudioFormat - 2;
            default:
                return -1;
        }
    }

    /**
     * Returns the live buffer that readData fills, or null before a successful prepare.
     */
    public byte[] getAudioData() {
        return mAudioData;
    }

    /**
     * Reports to PrivacyApiMonitor only after startRecording returns, so a thrown
     * IllegalStateException skips the report and reaches startRecord's catch.
     */
    private static void AudioRecord_android_media_AudioRecord_startRecording(AudioRecord audioRecord) {
        if (PatchProxy.proxy(new Object[]{audioRecord}, null, changeQuickRedirect, true, 207745).isSupported) {
            return;
        }
        audioRecord.startRecording();
        PrivacyApiMonitor.onApiInvoked(null, audioRecord, new Object[0], false, 100400, "android.media.AudioRecord.startRecording()");
    }

    /**
     * Same pattern for stop: the stop call runs first, then the report.
     */
    private static void AudioRecord_android_media_AudioRecord_stop(AudioRecord audioRecord) {
        if (PatchProxy.proxy(new Object[]{audioRecord}, null, changeQuickRedirect, true, 207749).isSupported) {
            return;
        }
        audioRecord.stop();
        PrivacyApiMonitor.onApiInvoked(null, audioRecord, new Object[0], false, 100401, "android.media.AudioRecord.stop()");
    }
}

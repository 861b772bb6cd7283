/*
 * Background task that, on API 21 and above and only when an experiment flag returns true, builds
 * a MediaCodecList of all codecs and reads its codec infos, throwing the result away. The other
 * members only report scheduling details (key, type, trigger, process, target process, serial
 * flag) to the task framework. The key, trigger type, serial flag and run each check a PatchProxy
 * hook first, so a patch can replace their default behavior; type, process and targetProcess have
 * no such check.
 */
package com.ss.android.ugc.aweme.feed.preload;

import android.content.Context;
import android.media.MediaCodecList;
import android.os.Build;

import com.bytedance.ies.abmock.ABMockManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.experiment.PreloadMediaCodecListExperiment;
import com.ss.android.ugc.aweme.lego.LegoTask;
import com.ss.android.ugc.aweme.lego.LegoProcess;
import com.ss.android.ugc.aweme.lego.LegoTaskDefaults;
import com.ss.android.ugc.aweme.lego.LegoTaskHelper;
import com.ss.android.ugc.aweme.lego.LegoTaskType;
import com.ss.android.ugc.aweme.lego.LegoTriggerType;

/**
 * Preloads media codec info by invoking the MediaCodecList constructor.
 */
public class PreloadMediaCodecListTask implements LegoTask {
    /**
     * Static patch hook passed to every PatchProxy.proxy call in this class; when a call reports
     * isSupported, the patch's result replaces the method's own default.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String key() {
        // The patch result is cast to String and returned as is; without a patch the key comes
        // from LegoTaskDefaults for this instance.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 102806);
        if (result.isSupported) {
            return (String) result.result;
        }
        return LegoTaskDefaults.defaultKey(this);
    }

    @Override
    public LegoTaskType type() {
        // Fixed as BACKGROUND with no patch check, unlike key() and triggerType().
        return LegoTaskType.BACKGROUND;
    }

    @Override
    public LegoTriggerType triggerType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 102809);
        if (result.isSupported) {
            return (LegoTriggerType) result.result;
        }
        return LegoTaskHelper.defaultTriggerType(this);
    }

    @Override
    public LegoProcess process() {
        return LegoTaskHelper.defaultProcess(this);
    }

    @Override
    public int targetProcess() {
        return 1;
    }

    @Override
    public boolean serialExecute() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 102808);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Default false, so without a patch the task does not ask to run serially.
        return false;
    }

    public void run(Context context) {
        // A supported patch replaces the whole body, including the SDK and experiment checks.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 102807).isSupported) {
            return;
        }
        //only need for api level of 21+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The preload only happens when the experiment's preload_media_codec value comes back
            // true.
            if (ABMockManager.getInstance().getBooleanValue(PreloadMediaCodecListExperiment.class, true, "preload_media_codec", 31744, false)) {
                try {
                    // The codec infos are read only for the side effect of enumerating every
                    // codec, and any Throwable, errors included, is swallowed so a codec query
                    // failure cannot escape the task.
                    new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
                } catch (Throwable throwable) {
                }
            }
        }
    }
}

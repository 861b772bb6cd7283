// Stand-in for the privacy-detection hook: logs each watched API call it is told about.
package com.bytedance.ugc.security.detection.privacy_detection_dynamic;

import android.util.Log;

public final class PrivacyApiMonitor {
    public static void onApiInvoked(Object caller, Object target, Object[] args, boolean isStatic, int id, String signature) {
        Log.d("PrivacyApiMonitor", id + " " + signature);
    }
}

// Stand-in for the host app's privacy-detection hooks (called from each pay Activity's lifecycle):
// the host watches privacy-sensitive API use per screen; nothing to watch here.
package com.bytedance.ugc.security.detection.privacy_detection_dynamic.utils;

import android.app.Activity;
import android.os.Bundle;

public final class PrivacyDetectionUtils {
    private PrivacyDetectionUtils() {
    }

    public static void onActivityCreate(Activity activity, Bundle savedInstanceState) {
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityResume(Activity activity) {
    }

    public static void onActivityPause(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }

    public static void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public static void onActivityDestroy(Activity activity) {
    }
}

// Stand-in for the host app's privacy lifecycle hooks (privacy_detection_dynamic): told about each
// activity lifecycle step; the host audits them, nothing to do here.
package com.bytedance.ugc.security.detection.privacy_detection_dynamic.utils;

import android.app.Activity;
import android.os.Bundle;

public final class PrivacyDetectionUtils {
    private PrivacyDetectionUtils() {
    }

    public static void onActivityCreate(Activity activity, Bundle bundle) {
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityResume(Activity activity) {
    }

    public static void onActivityPause(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }

    public static void onActivityDestroy(Activity activity) {
    }

    public static void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }
}

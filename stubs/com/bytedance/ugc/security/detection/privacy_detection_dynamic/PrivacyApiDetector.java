// Stand-in for the host app's privacy API detector (privacy_detection_dynamic): told about each
// sensitive API call (camera open/release); the host audits them, nothing to do here.
package com.bytedance.ugc.security.detection.privacy_detection_dynamic;

public final class PrivacyApiDetector {
    private PrivacyApiDetector() {
    }

    public static void reportApiCall(Object receiver, Object target, Object[] args, boolean isStatic, int apiId, String apiName) {
    }
}

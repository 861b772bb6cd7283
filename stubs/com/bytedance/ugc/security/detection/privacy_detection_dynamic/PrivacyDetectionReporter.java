// Stand-in for the host's privacy-detection SDK (PrivacyDetectionReporter): records nothing.
package com.bytedance.ugc.security.detection.privacy_detection_dynamic;

public class PrivacyDetectionReporter {
    public static void reportApiCall(Object result, Object target, Object[] args, boolean isStatic, int id, String signature) {
    }
}

package com.android.ttcjpaysdk.web;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Helpers for the pay pages' web urls.
 */
public final class WebUtils {
    private WebUtils() {
    }

    /**
     * The device id (tp_did) goes only to http(s) pages that do not carry one yet.
     */
    public static boolean needsDeviceId(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equals(scheme) || "https".equals(scheme)) && uri.getQueryParameter("tp_did") == null;
    }
}

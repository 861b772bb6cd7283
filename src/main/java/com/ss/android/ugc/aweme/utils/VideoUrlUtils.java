/*
 * getSourceId keeps the text after the last slash. "a/b/c" gives "c", a string without a slash is
 * returned whole, and null or empty input gives "".
 */
package com.ss.android.ugc.aweme.utils;

import android.text.TextUtils;

/**
 * 视频地址工具：播放地址的 uri 取最后一段作为视频来源 id
 */
public final class VideoUrlUtils {
    private VideoUrlUtils() {
    }

    public static String getSourceId(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return "";
        }
        int slash = uri.lastIndexOf('/');
        // A trailing slash yields an empty id.
        return slash >= 0 ? uri.substring(slash + 1) : uri;
    }
}

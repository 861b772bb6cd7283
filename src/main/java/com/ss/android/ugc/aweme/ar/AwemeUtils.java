/*
 * Turns a possibly null Aweme into string fields for tracking, falling back to an empty string
 * where data is missing.
 */
package com.ss.android.ugc.aweme.ar;

import com.ss.android.ugc.aweme.feed.model.Aweme;

/**
 * 埋点里用到的作品字段
 */
public class AwemeUtils {
    public static String getGroupId(Aweme aweme) {
        return aweme == null || aweme.getAid() == null ? "" : aweme.getAid();
    }

    public static String getAuthorId(Aweme aweme) {
        // Unlike getGroupId, a null author uid is returned unchanged.
        return aweme == null ? "" : aweme.getAuthorUid();
    }

    /** 作品的 log_pb：请求 id 作 impr_id */
    public static String getLogPb(Aweme aweme) {
        String requestId = aweme == null || aweme.getRequestId() == null ? "" : aweme.getRequestId();
        // For example, request id abc gives {"impr_id":"abc"}, and a null aweme gives
        // {"impr_id":""}.
        return "{\"impr_id\":\"" + requestId + "\"}";
    }
}

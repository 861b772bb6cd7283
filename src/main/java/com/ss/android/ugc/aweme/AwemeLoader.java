/*
 * Fetches an Aweme's detail by id, blocking until the first response, and returns it or throws
 * IllegalStateException carrying the status code.
 */
package com.ss.android.ugc.aweme;

import com.ss.android.ugc.aweme.feed.api.FeedApi;
import com.ss.android.ugc.aweme.feed.model.Aweme;

/**
 * 按 id 向服务端取作品详情（阻塞调用，在后台线程用）
 */
public class AwemeLoader {
    public static Aweme loadAweme(String aid, String from) {
        FeedApi.AwemeDetail detail = FeedApi.API.fetchAwemeDetail(aid).blockingFirst();
        if (!detail.isSuccess() || detail.aweme == null) {
            throw new IllegalStateException("aweme " + aid + " not loaded: " + detail.status_code);
        }
        return detail.aweme;
    }
}

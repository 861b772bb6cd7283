package com.ss.android.ugc.aweme.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * DOU+ 可投检查回调所在的分享视图
 */
public final class VideoShareViewV1$2 {
    public static ChangeQuickRedirect redirect;
    final VideoShareViewV1 this$0;

    VideoShareViewV1$2(VideoShareViewV1 shareView) {
        this.this$0 = shareView;
    }
}

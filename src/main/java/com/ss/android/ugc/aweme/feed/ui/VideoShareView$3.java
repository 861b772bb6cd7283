package com.ss.android.ugc.aweme.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 分享按钮高亮动画（放大、回落、循环呼吸）各步所在的分享视图
 */
public final class VideoShareView$3 {
    public static ChangeQuickRedirect redirect;
    final VideoShareView this$0;

    VideoShareView$3(VideoShareView shareView) {
        this.this$0 = shareView;
    }
}

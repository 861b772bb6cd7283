/*
 * Decides whether the share button may highlight. bind clears ready, asks on a background thread
 * whether the bound video is promotable, and then, on the UI thread, passes the video id to
 * ShareV1ReadyCallback when it is promotable and hands the finished task to
 * ShareViewV1Continuation. onTaskCompleted posts ShareV1HighlightTask only while ready is true.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.base.ValueCallback;
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.AsyncBaseVideoItemView;
import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.feed.model.VideoItemParams;

import bolts.Task;

/**
 * 分享按钮（新样式）：先在后台确认作品可投 DOU+，确认完成后再换高亮图标并呼吸
 */
public class VideoShareViewV1 extends AsyncBaseVideoItemView {
    public static ChangeQuickRedirect redirect;

    Context context;
    ImageView shareIv;
    View mShareContainerView;
    String enterFrom;
    Aweme aweme;
    boolean ready;

    public VideoShareViewV1(View rootView) {
        super(rootView);
    }

    @Override
    public void initView(View view) {
        context = mContext;
        shareIv = view.findViewById(R.id.feed_share_iv);
        mShareContainerView = view.findViewById(R.id.feed_share_container);
    }

    @Override
    public void bind(VideoItemParams params) {
        super.bind(params);
        aweme = mAweme;
        enterFrom = mEventType;
        // Reset on every bind so a readiness flag from the previous video does not make this one
        // highlight.
        ready = false;
        ValueCallback readyCallback = new ShareV1ReadyCallback(new ReadyCheckHolder(this));
        // The video bound by this call is captured so the continuation can tell whether a newer
        // bind has replaced it.
        final Aweme bound = aweme;
        // A one-element array lets the background lambda hand its boolean result to the
        // continuation.
        final boolean[] promotable = new boolean[1];
        Task.callInBackground(() -> {
            promotable[0] = bound.isPromotable();
            return null;
        }).continueWith(task -> {
            // This is a reference comparison: if bind has since run for another video, the result
            // is dropped, and neither the callback nor the continuation runs.
            if (bound != aweme) {
                return null;
            }
            if (promotable[0]) {
                readyCallback.run(bound.getAid());
            }
            return new ShareViewV1Continuation(this).then(task);
        }, Task.UI_THREAD_EXECUTOR);
    }

    /** 可投检查结束：可投才高亮 */
    void onTaskCompleted() {
        // When ready is false nothing is posted and the button keeps its normal look.
        if (ready) {
            mShareContainerView.post(new ShareV1HighlightTask(this));
        }
    }

    /**
     * DOU+ 可投检查回调所在的分享视图
     */
    public static final class ReadyCheckHolder {
        public static ChangeQuickRedirect redirect;
        final VideoShareViewV1 shareView;

        ReadyCheckHolder(VideoShareViewV1 shareView) {
            this.shareView = shareView;
        }
    }
}

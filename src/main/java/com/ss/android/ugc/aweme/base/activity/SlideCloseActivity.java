/*
 * Builds its own view tree in onCreate: a SwipeLayout holding a white FrameLayout with a centered
 * title taken from the "title" intent extra. A SlideCloseController receives a fresh SlideData and
 * this activity as its callback, then becomes the swipe listener, so swipe gestures drive it.
 * onPrepare and onReady implement that callback. Back presses reuse the same controller through
 * CloseRunnable instead of the default finish.
 */
package com.ss.android.ugc.aweme.base.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.ies.dmt.ui.swipe.SwipeLayout;
import com.bytedance.ies.dmt.ui.swipe.SwipeStateCallback;
import com.bytedance.ies.uikit.base.AbsActivity;
import com.ss.android.ugc.aweme.base.livedata.SlideData;

/**
 * 可以右滑关闭的页面：页面内容放在 SwipeLayout 里，滑过三分之一宽度即关闭；返回键走同样的关闭动画
 */
public class SlideCloseActivity extends AbsActivity implements SwipeStateCallback {
    protected SlideCloseController slideCloseController;
    protected FrameLayout contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeLayout swipeLayout = new SwipeLayout(this);
        contentView = new FrameLayout(this);
        contentView.setBackgroundColor(0xFFFFFFFF);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setText(getIntent().getStringExtra("title"));
        contentView.addView(title);
        swipeLayout.addView(contentView);
        setContentView(swipeLayout);
        // All three assignments happen before the listener is attached, so the first swipe event
        // already finds slideData and callback set.
        slideCloseController = new SlideCloseController(this, 0);
        slideCloseController.slideData = new SlideData();
        slideCloseController.callback = this;
        swipeLayout.setSwipeListener(slideCloseController);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back closes only through CloseRunnable, and does
        // nothing once the controller reports dismissed, which keeps the close from running twice.
        if (!slideCloseController.dismissed) {
            new CloseRunnable(slideCloseController).run();
        }
    }

    @Override
    public void onPrepare() {
        // Fades the content to 80% opacity over 100 ms.
        contentView.animate().alpha(0.8f).setDuration(100).start();
    }

    @Override
    public void onReady() {
        slideCloseController.onSlideFinished(contentView);
    }
}

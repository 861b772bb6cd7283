/*
 * For each touch position it is given, adds a new heart ImageView, grows it, fades it and then
 * removes it, so rapid taps stack several hearts at once.
 */
package com.ss.android.ugc.aweme.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ss.android.ugc.aweme.R;

/**
 * 点赞动画层：在触摸点弹出一颗心，放大后淡出并移除
 */
public class DiggLayout extends FrameLayout {
    private static final int HEART_SIZE_DP = 80;

    public DiggLayout(Context context) {
        super(context);
    }

    public DiggLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** x、y 为屏幕坐标 */
    public void setTouchPosition(float x, float y) {
        // Heart side in pixels; at density 3 the 80 dp become 240 px.
        int size = (int) (HEART_SIZE_DP * getResources().getDisplayMetrics().density);
        int[] location = new int[2];
        getLocationOnScreen(location);
        ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.longer_video_like_heart);
        LayoutParams params = new LayoutParams(size, size);
        // The screen point is moved into this layout's coordinates and then back by half the size
        // so the heart is centred on it; e.g. touch x 500, layout left 100 and size 240 give a
        // left margin of 280.
        params.leftMargin = (int) (x - location[0]) - size / 2;
        params.topMargin = (int) (y - location[1]) - size / 2;
        addView(heart, params);
        heart.setScaleX(0f);
        heart.setScaleY(0f);
        // Grows from 0 to full size in 300 ms; only when that ends does the second step wait 400
        // ms and fade out over 300 ms, about one second in all.
        heart.animate().scaleX(1f).scaleY(1f).setDuration(300).withEndAction(() ->
                heart.animate().alpha(0f).setStartDelay(400).setDuration(300).withEndAction(() -> {
                    // Removal is skipped when the heart no longer has a parent, so removeView is
                    // never reached through a null parent.
                    if (heart.getParent() != null) {
                        ((ViewGroup) heart.getParent()).removeView(heart);
                    }
                }).start()).start();
    }
}

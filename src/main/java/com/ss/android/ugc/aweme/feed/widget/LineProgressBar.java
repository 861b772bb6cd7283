/*
 * Shows a white line while the video buffers. An endless 800 ms animator moves the fraction from 0
 * to 1, and each update redraws the line wider and fainter. show and hide start and stop it, and
 * release also drops the update listener.
 */
package com.ss.android.ugc.aweme.feed.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 视频缓冲时底部的横线加载条：显示时一条白线由中间向两边反复展开
 */
public class LineProgressBar extends View {
    private final Paint paint = new Paint();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float fraction;

    public LineProgressBar(Context context) {
        this(context, null);
    }

    public LineProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        animator.setDuration(800);
        // The animator never ends by itself; only hide or release stops it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            fraction = (Float) animation.getAnimatedValue();
            invalidate();
        });
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
        // The check stops a second show from restarting the line from the centre.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void hide() {
        animator.cancel();
        setVisibility(GONE);
    }

    public void release() {
        animator.cancel();
        // After release no update listener remains, so a later show would run the animator without
        // redrawing the line.
        animator.removeAllUpdateListeners();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With width 400 and fraction 0.25, half is 50, so the line spans 150 to 250 at alpha 191.
        float half = getWidth() * fraction / 2f;
        paint.setAlpha((int) (255 * (1f - fraction)));
        canvas.drawRect(getWidth() / 2f - half, 0, getWidth() / 2f + half, getHeight(), paint);
    }
}

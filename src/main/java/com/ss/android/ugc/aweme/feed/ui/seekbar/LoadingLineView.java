/*
 * Draws a loading line that grows from the centre outward while it fades, in ten frames posted 50
 * ms apart, so one cycle takes 500 ms. startLoadingAnim shows the view and starts a single chain
 * of frame callbacks; stopLoadingAnim ends the chain and hides the view.
 */
package com.ss.android.ugc.aweme.feed.ui.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 视频底部的加载中横线：从中间向两边展开并循环（每 500ms 一轮）
 */
public class LoadingLineView extends View {
    private static final long FRAME_MS = 50;
    private static final int FRAMES = 10;
    private final Paint paint = new Paint();
    private int frame;
    private boolean loading;
    private final Runnable nextFrame = this::nextFrame;

    public LoadingLineView(Context context) {
        this(context, null);
    }

    public LoadingLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    public void startLoadingAnim() {
        setVisibility(VISIBLE);
        // The flag keeps repeated starts from starting a second frame chain, which would make the
        // animation run twice as fast.
        if (!loading) {
            loading = true;
            frame = 0;
            postDelayed(nextFrame, FRAME_MS);
        }
    }

    public void stopLoadingAnim() {
        loading = false;
        // Both the flag and the removal are needed: removal drops the pending frame, and the flag
        // stops a frame that is already running from posting another.
        removeCallbacks(nextFrame);
        setVisibility(GONE);
    }

    public boolean isLoading() {
        return loading;
    }

    private void nextFrame() {
        if (!loading) {
            return;
        }
        // Frames wrap from 9 back to 0, so the line restarts from the centre.
        frame = (frame + 1) % FRAMES;
        invalidate();
        postDelayed(nextFrame, FRAME_MS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At frame 5 the fraction is 0.5: half is a quarter of the width, so the line covers the
        // middle half of the view at alpha 127.
        float fraction = frame / (float) FRAMES;
        float half = getWidth() * fraction / 2f;
        paint.setAlpha((int) (255 * (1f - fraction)));
        canvas.drawRect(getWidth() / 2f - half, 0, getWidth() / 2f + half, getHeight(), paint);
    }
}

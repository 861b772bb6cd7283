/*
 * Draws one stroked ring whose color, opacity and radius all follow a single fraction. setFraction
 * clamps the value to 0..1 and invalidates the view. onDraw then blends each RGB channel between
 * the two colors, fades alpha from opaque to clear, and grows the radius from 80% to 100% of the
 * available size.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 头像外的直播圈：fraction 0..1 时圈向外扩散并变淡，颜色在两色间渐变
 */
public class LiveCircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fraction;
    private int startColor = 0xFFFE2C55;
    private int endColor = 0xFFFF7A9B;

    public LiveCircleView(Context context) {
        this(context, null);
    }

    public LiveCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 2dp, converted to pixels with the screen density.
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setFraction(float fraction) {
        this.fraction = Math.max(0f, Math.min(1f, fraction));
        invalidate();
    }

    public float getFraction() {
        return fraction;
    }

    public void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This is a linear blend per channel. For example, at fraction 0.5 the red bytes 0xFE and
        // 0xFF give 127 + 127.5, which truncates to 254.
        int r = (int) (((startColor >> 16) & 0xFF) * (1 - fraction) + ((endColor >> 16) & 0xFF) * fraction);
        int g = (int) (((startColor >> 8) & 0xFF) * (1 - fraction) + ((endColor >> 8) & 0xFF) * fraction);
        int b = (int) ((startColor & 0xFF) * (1 - fraction) + (endColor & 0xFF) * fraction);
        // Alpha comes from the fraction alone, so the colors' own alpha bytes are dropped.
        // Fraction 0.5 gives alpha 127.
        paint.setColor((((int) (255 * (1 - fraction))) << 24) | (r << 16) | (g << 8) | b);
        // The radius is half the shorter side minus the full stroke width, so even the 100% ring
        // at fraction 1 stays inside the view.
        float max = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * (0.8f + 0.2f * fraction), paint);
    }
}

/*
 * Avatar view that draws a stroked circle on top after the parent has drawn the image. The stroke
 * is white until setBorderColor changes it.
 */
package com.ss.android.ugc.aweme.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

/**
 * 带描边的圆形头像
 */
public class AvatarWithBorderView extends AvatarImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AvatarWithBorderView(Context context) {
        this(context, null);
    }

    public AvatarWithBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        // 2 dp converted to pixels: on a density-3 screen the stroke is 6 px.
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        borderPaint.setColor(0xFFFFFFFF);
    }

    public void setBorderColor(int colorRes) {
        // Takes a color resource id, not a color value, while getBorderColor returns the resolved
        // ARGB value, so the two don't round-trip.
        borderPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    public int getBorderColor() {
        return borderPaint.getColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Pulls the radius in by half the stroke so the whole line stays inside the view: a 100 px
        // view with a 6 px stroke gives 50 - 3 = 47.
        float radius = Math.min(getWidth(), getHeight()) / 2f - borderPaint.getStrokeWidth() / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, borderPaint);
    }
}

/*
 * ImageView that, when its corner radius is positive, clips drawing to a rounded rectangle
 * covering the whole view before the image draws. The path and rectangle are reused across draws
 * instead of being allocated each frame.
 */
package com.lanrotec.wgame.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView clipped to rounded corners of the given radius.
 */
public class RoundedImageView extends ImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float cornerRadius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(float radius) {
        // Redraws only when the radius actually changes.
        if (cornerRadius != radius) {
            cornerRadius = radius;
            invalidate();
        }
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of 0 or below skips clipping, so the view draws as a plain ImageView.
        if (cornerRadius > 0) {
            clipPath.reset();
            // Bounds are rebuilt on each draw, so a size change is picked up without a separate
            // size hook.
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}

/*
 * Clips everything the image view draws to a rounded rectangle the size of the view, with an 8dp
 * corner radius turned into pixels once in the constructor.
 */
package com.android.ttcjpaysdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view clipped to rounded corners (8dp).
 */
public class TTCJPayRoundCornerImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public TTCJPayRoundCornerImageView(Context context) {
        this(context, null);
    }

    public TTCJPayRoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TTCJPayRoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Density converts dp to px: at density 3 the radius is 24 px.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds and path are rebuilt on each draw so a size change is picked up; reusing the
        // fields avoids allocating in onDraw.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // The clip has to be set before super.onDraw draws the image.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}

/*
 * An image view that clips its drawing to a rounded rectangle when any corner radius is above
 * zero; otherwise it draws as a plain image view.
 */
package com.bytedance.android.livesdk.livecommerce.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A network picture of live shopping (product image, shop logo), clipped to its corner radii.
 */
public class ECNetImageView extends AppCompatImageView {
    /**
     * Eight values: an x and y radius for each corner, in the order the round-rect path expects.
     */
    private final float[] radii = new float[8];
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private boolean rounded;

    public ECNetImageView(Context context) {
        this(context, null);
    }

    public ECNetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Corner radii in px: top-left, top-right, bottom-right, bottom-left. */
    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        float[] corners = {topLeft, topRight, bottomRight, bottomLeft};
        // Each call recomputes rounded from all four corners, so setting every corner to 0 turns
        // clipping off again.
        rounded = false;
        for (int i = 0; i < 4; i++) {
            radii[i * 2] = corners[i];
            // x and y get the same value, so each corner is a circular arc.
            radii[i * 2 + 1] = corners[i];
            rounded |= corners[i] > 0;
        }
        invalidate();
    }

    public float[] getCornerRadii() {
        // Returns a copy, so a caller cannot change the radii without going through
        // setCornerRadii.
        return radii.clone();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rounded) {
            clip.reset();
            // The path is rebuilt from the current size on every draw, so a size change needs no
            // extra call. The background is drawn before onDraw and is not clipped.
            bounds.set(0, 0, getWidth(), getHeight());
            clip.addRoundRect(bounds, radii, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}

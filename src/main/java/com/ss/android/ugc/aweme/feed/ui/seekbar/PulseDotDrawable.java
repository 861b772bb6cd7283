/*
 * Draws a white, anti-aliased filled circle centred in the drawable's bounds, with a radius that
 * can be set directly or animated between two dp-based sizes. grow() and shrink() each start a 200
 * ms ValueAnimator. Every frame writes the animated value into the shared radius field and calls
 * invalidateSelf(), so the next draw() paints the circle at that radius. Each method first asks
 * PatchProxy whether a redirect handles the call, and returns early if one does.
 */
package com.ss.android.ugc.aweme.feed.ui.seekbar;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.base.utils.UnitUtils;

public final class PulseDotDrawable extends Drawable {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Both bounds are converted from dp once, when the class loads, and radius starts at the
     * smaller one.
     */
    private static final float minRadius = UnitUtils.dp2px(2.0d);
    private static final float maxRadius = UnitUtils.dp2px(6.0d);
    public float radius = minRadius;
    private Paint paint = new Paint();

    @Override
    public final int getOpacity() {
        // Translucent, because only the circle is painted and the rest of the
        // bounds stays see-through.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final int getIntrinsicWidth() {
        // The width fits only the smallest circle: twice minRadius, truncated to int.
        return (int) (minRadius * 2.0f);
    }

    @Override
    public final int getIntrinsicHeight() {
        // The float is truncated before multiplying, so if maxRadius converted to 18.6 px the
        // height would be 18 * 3 = 54 px.
        return ((int) maxRadius) * 3;
    }

    public PulseDotDrawable() {
        // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        this.paint.setColor(-1);
        this.paint.setStyle(Style.FILL);
        this.paint.setAntiAlias(true);
    }

    public final void grow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 106637).isSupported) {
            return;
        }
        // The animation always starts from minRadius, whatever the current radius, so calling
        // grow() while the dot is large snaps it back to the small size on the first frame.
        ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[]{minRadius, maxRadius});
        ofFloat.addUpdateListener(new AnimatorUpdateListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (PatchProxy.proxy(new Object[]{valueAnimator}, this, patchRedirect, false, 106633).isSupported) {
                    return;
                }
                PulseDotDrawable.this.radius = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                PulseDotDrawable.this.invalidateSelf();
            }
        });
        ofFloat.setDuration(200);
        ofFloat.start();
    }

    public final void setRadius(float radius) {
        if (PatchProxy.proxy(new Object[]{Float.valueOf(radius)}, this, patchRedirect, false, 106636).isSupported) {
            return;
        }
        // Any value is accepted without animation and passed to drawCircle as it is.
        this.radius = radius;
        invalidateSelf();
    }

    public final void shrink() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 106635).isSupported) {
            return;
        }
        // This mirrors grow(): it always starts from maxRadius, so a small dot jumps to the large
        // size on the first frame before shrinking.
        ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[]{maxRadius, minRadius});
        ofFloat.addUpdateListener(new AnimatorUpdateListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (PatchProxy.proxy(new Object[]{valueAnimator}, this, patchRedirect, false, 106634).isSupported) {
                    return;
                }
                PulseDotDrawable.this.radius = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                PulseDotDrawable.this.invalidateSelf();
            }
        });
        ofFloat.setDuration(200);
        ofFloat.start();
    }

    @Override
    public final void draw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 106638).isSupported) {
            return;
        }
        // exactCenterX and exactCenterY keep the fractional centre, so bounds with odd sizes still
        // centre the dot, and the radius is not clamped to the bounds.
        canvas.drawCircle(getBounds().exactCenterX(), getBounds().exactCenterY(), this.radius, this.paint);
    }
}

// Stand-in for the Keyframes animation library's drawable (KeyframesDrawable): draws the given image growing and
// fading in over the animation's length; a() starts, b() plays once, a(c_3) sets the end listener.
package com.facebook.c;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class c_2 extends Drawable {
    public interface c_3 {
        void a();
    }

    private final Drawable image;
    private final ValueAnimator animator;
    private c_3 listener;
    private float fraction;

    c_2(Drawable image, long durationMs) {
        this.image = image;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidateSelf();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.a();
                }
            }
        });
    }

    public void a() {
        fraction = 0f;
        invalidateSelf();
    }

    public void b() {
        animator.start();
    }

    public void a(c_3 listener) {
        this.listener = listener;
    }

    @Override
    public void draw(Canvas canvas) {
        if (image == null) {
            return;
        }
        int save = canvas.save();
        canvas.scale(0.5f + fraction / 2f, 0.5f + fraction / 2f, getBounds().exactCenterX(), getBounds().exactCenterY());
        image.setBounds(getBounds());
        image.setAlpha((int) (255 * fraction));
        image.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

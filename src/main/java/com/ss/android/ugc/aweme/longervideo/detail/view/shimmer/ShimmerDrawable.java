/*
 * Paints an animated shimmer: a linear or radial gradient, rotated by a tilt and slid across the
 * bounds, then blended with a PorterDuff mode over what lies below. setShimmer stores the
 * settings, picks the blend mode, rebuilds the shader and replaces the ValueAnimator.
 * onBoundsChange rebuilds the shader for the new size and may start the animator. Each animator
 * frame invalidates the drawable, and draw turns the animated fraction into a translation of the
 * shader's local matrix before filling the bounds.
 */
package com.ss.android.ugc.aweme.longervideo.detail.view.shimmer;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ShimmerDrawable extends Drawable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Drives the sweep: draw reads its animated fraction, and the update listener invalidates on
     * each frame so that draw runs again.
     */
    ValueAnimator animator;
    /**
     * Local copy of the bounds with its origin at 0,0; draw uses it for the sweep distance and for
     * the rectangle it fills.
     */
    private final Rect bounds;
    private final Matrix matrix;
    private final Paint paint;
    private Shimmer shimmer;
    private final AnimatorUpdateListener updateListener = new AnimatorUpdateListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public final void onAnimationUpdate(ValueAnimator animation) {
            if (!PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 134097).isSupported) {
                ShimmerDrawable.this.invalidateSelf();
            }
        }
    };

    public final void setAlpha(int alpha) {
    }

    public final void setColorFilter(ColorFilter cf) {
    }

    public ShimmerDrawable() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        this.paint = paint;
        this.bounds = new Rect();
        this.matrix = new Matrix();
    }

    /**
     * Linear interpolation: lerp(-50, 50, 0.25) gives -50 + 100*0.25 = -25.
     */
    private static float lerp(float startValue, float endValue, float fraction) {
        return startValue + ((endValue - startValue) * fraction);
    }

    private void updateShader() {
        int height;
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 134098).isSupported) {
            Rect bounds = getBounds();
            int width = bounds.width();
            int height2 = bounds.height();
            // Zero-sized bounds or a missing shimmer leave the paint's previous shader untouched;
            // onBoundsChange calls this again once a size is known.
            if (width != 0 && height2 != 0 && this.shimmer != null) {
                int a = this.shimmer.computeWidth(width);
                int b = this.shimmer.computeHeight(height2);
                Shader shader;
                if (this.shimmer.shape != 1) {
                    boolean vertical;
                    // Directions 1 and 3 run vertically, the others horizontally
                    boolean endAlongY = this.shimmer.direction == 1 || this.shimmer.direction == 3;
                    // For directions 1 and 3 the gradient ends at (0, b), and otherwise at (a, 0),
                    // so the colour bands run along the sweep.
                    if (this.shimmer.direction == 1 || this.shimmer.direction == 3) {
                        vertical = true;
                    } else {
                        vertical = false;
                    }
                    if (vertical) {
                        a = 0;
                    }
                    if (endAlongY) {
                        height = b;
                    } else {
                        height = 0;
                    }
                    shader = new LinearGradient(0.0f, 0.0f, (float) a, (float) height, this.shimmer.colors, this.shimmer.positions, TileMode.CLAMP);
                } else {
                    // The radial gradient is centered in the a-by-b box with radius max(a, b)/sqrt
                    // 2; for a=200 and b=100 that is about 141.4.
                    float centerX = ((float) a) / 2.0f;
                    float centerY = ((float) b) / 2.0f;
                    height2 = a;
                    if (a <= b) {
                        height2 = b;
                    }
                    shader = new RadialGradient(centerX, centerY, (float) (((double) height2) / Math.sqrt(2.0d)), this.shimmer.colors, this.shimmer.positions, TileMode.CLAMP);
                }
                this.paint.setShader(shader);
            }
        }
    }

    public final void setShimmer(Shimmer shimmer) {
        if (!PatchProxy.proxy(new Object[]{shimmer}, this, changeQuickRedirect, false, 134102).isSupported) {
            this.shimmer = shimmer;
            if (this.shimmer != null) {
                Paint paint = this.paint;
                Mode mode;
                // DST_IN keeps the existing pixels scaled by the gradient's alpha, while SRC_IN
                // paints gradient colours only where pixels already exist.
                if (this.shimmer.alphaShimmer) {
                    mode = Mode.DST_IN;
                } else {
                    mode = Mode.SRC_IN;
                }
                paint.setXfermode(new PorterDuffXfermode(mode));
            }
            updateShader();
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 134104).isSupported && this.shimmer != null) {
                boolean isStarted;
                // The old animator is cancelled and loses its listeners so it can no longer
                // invalidate this drawable; its started state carries over to the new one.
                if (this.animator != null) {
                    isStarted = this.animator.isStarted();
                    this.animator.cancel();
                    this.animator.removeAllUpdateListeners();
                } else {
                    isStarted = false;
                }
                // The duration covers one sweep plus repeatDelay, so 1000 and 500 give a 1500 ms
                // cycle; draw uses the animated fraction of that time, not these values.
                this.animator = ValueAnimator.ofFloat(new float[]{0.0f, this.shimmer.repeatDelay / this.shimmer.animationDuration + 1.0f});
                this.animator.setRepeatMode(this.shimmer.repeatMode);
                this.animator.setStartDelay(this.shimmer.startDelay);
                this.animator.setRepeatCount(this.shimmer.repeatCount);
                this.animator.setDuration(this.shimmer.animationDuration + this.shimmer.repeatDelay);
                this.animator.addUpdateListener(this.updateListener);
                // The new animator starts here only if the old one was running; otherwise
                // startAnimation may start it when the bounds change.
                if (isStarted) {
                    this.animator.start();
                }
            }
            invalidateSelf();
        }
    }

    public final boolean isAnimating() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 134099);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this.animator != null && this.animator.isStarted()) {
            return true;
        }
        return false;
    }

    final void startAnimation() {
        // Starts only when the animator exists and is idle, the shimmer allows auto start and the
        // drawable has a callback to redraw it.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 134101).isSupported && this.animator != null && !this.animator.isStarted() && this.shimmer != null && this.shimmer.autoStart && getCallback() != null) {
            this.animator.start();
        }
    }

    public final void draw(Canvas canvas) {
        if (!PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 134103).isSupported && this.shimmer != null) {
            // Nothing is drawn until updateShader has produced a shader from non-zero bounds.
            if (this.paint.getShader() != null) {
                // The sweep travels far enough to clear the tilted band. For 100x50 bounds and a
                // 20 degree tilt, tan is about 0.364, so the vertical reach is 0.364*100+50 = 86.4
                // and the horizontal reach is 100+0.364*50 = 118.2.
                float tan = (float) Math.tan(Math.toRadians((double) this.shimmer.tilt));
                float width = tan * ((float) this.bounds.width());
                float height = width + ((float) this.bounds.height());
                width = tan * ((float) this.bounds.height());
                float width2 = ((float) this.bounds.width()) + width;
                float animatedFraction = this.animator != null ? this.animator.getAnimatedFraction() : 0.0f;
                // Direction 1 moves down, 3 moves up, 2 moves right to left and any other value
                // moves left to right. In the 100x50 example the default case shifts x by -118.2
                // at fraction 0 and by 0 at fraction 0.5.
                switch (this.shimmer.direction) {
                    case 1:
                        tan = 0.0f;
                        width2 = lerp(-height, height, animatedFraction);
                        height = width2;
                        break;
                    case 2:
                        tan = lerp(width2, -width2, animatedFraction);
                        height = 0.0f;
                        break;
                    case 3:
                        width2 = lerp(height, -height, animatedFraction);
                        tan = 0.0f;
                        height = width2;
                        break;
                    default:
                        tan = lerp(-width2, width2, animatedFraction);
                        height = 0.0f;
                        break;
                }
                this.matrix.reset();
                // The rotation about the center is applied first and the translation after it, so
                // the sweep offset follows unrotated canvas axes.
                this.matrix.setRotate(this.shimmer.tilt, ((float) this.bounds.width()) / 2.0f, ((float) this.bounds.height()) / 2.0f);
                this.matrix.postTranslate(tan, height);
                this.paint.getShader().setLocalMatrix(this.matrix);
                canvas.drawRect(this.bounds, this.paint);
            }
        }
    }

    public final int getOpacity() {
        // Returns -3 when the shimmer is translucent or alpha-masked; otherwise it returns -1,
        // which includes the case where no shimmer is set.
        return (this.shimmer == null || !(this.shimmer.translucent || this.shimmer.alphaShimmer)) ? -1 : -3;
    }

    public final void onBoundsChange(Rect bounds) {
        if (!PatchProxy.proxy(new Object[]{bounds}, this, changeQuickRedirect, false, 134106).isSupported) {
            super.onBoundsChange(bounds);
            int width = bounds.width();
            int height = bounds.height();
            // Stored with its origin at 0,0 so that draw works in the drawable's own size.
            this.bounds.set(0, 0, width, height);
            updateShader();
            // Once the drawable has a size, this is where an auto-start shimmer begins.
            startAnimation();
        }
    }
}

/*
 * Draws its image through SmartImageView and then overlays a vertical linear gradient on the
 * bottom gradientHeight pixels, from startColor at the top of that band to endColor at the view's
 * bottom edge. The colours and band height come from styled attributes read at construction.
 * onDraw builds the shader lazily and caches it together with the height it was built for, and
 * resetGradient clears that cache so the next draw rebuilds the shader.
 */
package com.ss.android.ugc.aweme.feed.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;

import com.bytedance.lighten.loader.SmartImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.lancet.LancetHelper;

public class LinearGradientDraweeView extends SmartImageView {
    public static ChangeQuickRedirect patchRedirect;
    private int endColor;
    private Paint gradientPaint = new Paint();
    private LinearGradient gradient;
    /**
     * -1 never matches a real height, so the first draw rebuilds the shader even apart from the
     * null check.
     */
    private int gradientBuiltHeight = -1;
    private int gradientHeight;
    private int startColor;

    public LinearGradientDraweeView(Context context) {
        this(context, null);
    }

    public LinearGradientDraweeView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LinearGradientDraweeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The indexes passed to getColor and getDimensionPixelSize are positions in this attribute
        // array, not ids. Missing attributes give 0, and a zero height leaves the band undrawn.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, new int[]{2130772578, 2130772906, 2130773449});
        this.startColor = obtainStyledAttributes.getColor(2, 0);
        this.endColor = obtainStyledAttributes.getColor(0, 0);
        this.gradientHeight = obtainStyledAttributes.getDimensionPixelSize(1, 0);
        obtainStyledAttributes.recycle();
    }

    public final void resetGradient() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 107305).isSupported) {
            // Nulling the cached shader forces the rebuild branch in onDraw even when the height
            // is unchanged.
            this.gradient = null;
            invalidate();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 107308).isSupported) {
            return;
        }
        if (!PatchProxy.proxy(new Object[]{this}, null, DetachRedirectHolder.patchRedirect, true, 107304).isSupported) {
            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 107306).isSupported) {
                super.onDetachedFromWindow();
            }
            // This runs even when the inner redirect skipped super, so the detach is still
            // reported to LancetHelper.
            LancetHelper.onViewDetached(this);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 107307).isSupported) {
            super.onDraw(canvas);
            // A zero height, the default, skips the overlay entirely.
            if (this.gradientHeight > 0) {
                // This is the start y of the band. For example, a 300 px view with gradientHeight
                // 100 gets a band from y 200 to 300; if gradientHeight exceeded the view height,
                // the start would be negative and only the lower part of the ramp would show.
                int height = getHeight() - this.gradientHeight;
                // The shader is built from the height at first draw and rebuilt when the height
                // changes or resetGradient() is called.
                if (this.gradient == null || this.gradientBuiltHeight != getHeight()) {
                    this.gradientBuiltHeight = getHeight();
                    this.gradient = new LinearGradient(0.0f, (float) height, 0.0f, (float) getHeight(), new int[]{this.startColor, this.endColor}, null, TileMode.CLAMP);
                    this.gradientPaint.setShader(this.gradient);
                }
                // Drawn after super.onDraw, so the band sits on top of the image across the full
                // width.
                canvas.drawRect(0.0f, (float) height, (float) getWidth(), (float) getHeight(), this.gradientPaint);
            }
        }
    }

    /**
     * Holds the static redirect consulted in onDetachedFromWindow with this view as its argument.
     */
    public static final class DetachRedirectHolder {
        public static ChangeQuickRedirect patchRedirect;
    }
}

/*
 * Each draw paints two rounded rectangles over the same inset rectangle. The first uses a
 * transparent paint that carries the shadow layer, and the second is the fill, either a gradient
 * or a flat colour. The builder holds the plain numbers; colors is a public field with no setter.
 * setBackgroundShadow is the one-colour path, and it also moves the view to a software layer.
 */
package com.android.ttcjpaysdk.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Rounded card background: one colour or a left-to-right gradient, with a soft shadow around it
 * (the view must draw in software for the shadow to show).
 */
public class GradientBackgroundDrawable extends android.graphics.drawable.Drawable {
    /**
     * More than one entry draws a gradient and exactly one draws a flat colour. A null or empty
     * array fills with 0, which is fully transparent.
     */
    private final int[] colors;
    private final int shapeRadius;
    private final int shadowRadius;
    private final int offsetX;
    private final int offsetY;
    /**
     * Colour 0 keeps this paint's own fill invisible, so all it adds is the shadow layer set in
     * the constructor.
     */
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private GradientBackgroundDrawable(GradientBackgroundBuilder builder) {
        colors = builder.colors;
        shapeRadius = builder.shapeRadius;
        shadowRadius = builder.shadowRadius;
        offsetX = builder.offsetX;
        offsetY = builder.offsetY;
        shadowPaint.setColor(0);
        shadowPaint.setShadowLayer(shadowRadius, offsetX, offsetY, builder.shadowColor);
    }

    /**
     * Gives view a background of one colour with a shadow.
     */
    public static void setBackgroundShadow(View view, int color, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        GradientBackgroundBuilder builder = new GradientBackgroundBuilder();
        builder.colors = new int[]{color};
        GradientBackgroundDrawable drawable = builder.setShapeRadius(shapeRadius).setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius).setOffsetX(offsetX).setOffsetY(offsetY).build();
        // The layer type applies to the whole view, not only its background, so all of the view's
        // drawing goes through software.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }

    @Override
    public void draw(Canvas canvas) {
        android.graphics.Rect bounds = getBounds();
        // For bounds (0,0,200,100) with shadowRadius 10, offsetX 2 and offsetY 4, the rect is
        // (8,6,188,86). The shadow, moved by the offset, is (10,10,190,90), and blurred by 10 it
        // reaches exactly (0,0,200,100).
        rect.set(bounds.left + shadowRadius - offsetX, bounds.top + shadowRadius - offsetY,
                bounds.right - shadowRadius - offsetX, bounds.bottom - shadowRadius - offsetY);
        // The shadow is drawn first so the fill on top covers it except for the blurred rim.
        canvas.drawRoundRect(rect, shapeRadius, shapeRadius, shadowPaint);
        if (colors != null && colors.length > 1) {
            // The gradient runs along the rect's top edge with y held constant, so the colour
            // changes only from left to right. Null positions space the colours evenly.
            fillPaint.setShader(new LinearGradient(rect.left, rect.top, rect.right, rect.top, colors, null, Shader.TileMode.CLAMP));
        } else {
            fillPaint.setShader(null);
            fillPaint.setColor(colors != null && colors.length == 1 ? colors[0] : 0);
        }
        canvas.drawRoundRect(rect, shapeRadius, shapeRadius, fillPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the colour filter change only the fill, while the shadow paint keeps its own
        // values.
        fillPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The rounded corners and the shadow margin leave parts of the bounds unpainted, so the
        // result is reported as translucent.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Any value left unset stays 0, which means square corners, no shadow blur and no offset.
     */
    public static class GradientBackgroundBuilder {
        public int[] colors;
        private int shapeRadius;
        private int shadowColor;
        private int shadowRadius;
        private int offsetX;
        private int offsetY;

        public GradientBackgroundBuilder setShapeRadius(int shapeRadius) {
            this.shapeRadius = shapeRadius;
            return this;
        }

        public GradientBackgroundBuilder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public GradientBackgroundBuilder setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public GradientBackgroundBuilder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public GradientBackgroundBuilder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        /**
         * The constructor copies the number fields at build time but keeps a reference to the same
         * colors array.
         */
        public GradientBackgroundDrawable build() {
            return new GradientBackgroundDrawable(this);
        }
    }
}

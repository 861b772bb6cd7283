// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): the background of an element: colour, gradient or image, corner radii and borders.
package com.zenlafen.tasm.behavior.ui.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.zenlafen.tasm.behavior.LynxContext;

public class BackgroundDrawable extends Drawable {
    private final LynxContext mContext;
    private final float mFontSize;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BorderRadius mBorderRadius = new BorderRadius();
    /** Left, right, top, bottom (the colour index order). */
    private final int[] mBorderColors = {Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK};
    private final float[] mBorderWidths = new float[4];
    private final String[] mBorderStyles = new String[4];
    private int mColor;
    private ShaderContent mGradient;
    private String mImageUrl;
    private String mOrigin;
    private String mPosition;
    private String mRepeat;
    private String mSize;
    private boolean mAttached;

    public BackgroundDrawable(LynxContext context, float fontSize) {
        mContext = context;
        mFontSize = fontSize;
    }

    public void setColor(int color) {
        mColor = color;
        invalidateSelf();
    }

    public int getColor() {
        return mColor;
    }

    /**
     * The part of a background shorthand after the colour: an image or a gradient.
     */
    public void setBackGround(String value) {
        if (value != null && !value.isEmpty()) {
            setBackgroundImage(value);
        }
    }

    /**
     * "linear-gradient(to right, red, blue)" becomes a gradient; "url(x)" an image url.
     */
    public void setBackgroundImage(String value) {
        mGradient = null;
        mImageUrl = null;
        if (value == null) {
            invalidateSelf();
            return;
        }
        String v = value.trim();
        if (v.startsWith("linear-gradient(")) {
            String[] args = v.substring(16, v.lastIndexOf(')')).split(",(?![^(]*\\))");
            ShaderContent shader = new ShaderContent();
            int first = 0;
            ShaderContent.GradientLineDirectionType type = ShaderContent.GradientLineDirectionType.ToBottom;
            if (args[0].trim().startsWith("to ")) {
                type = direction(args[0].trim().substring(3).trim());
                first = 1;
            }
            shader.setType(type);
            shader.setStartColor(args[first].trim());
            shader.setEndColor(args[args.length - 1].trim());
            mGradient = shader;
        } else if (v.startsWith("url(")) {
            mImageUrl = v.substring(4, v.lastIndexOf(')')).replace("\"", "").replace("'", "");
        }
        invalidateSelf();
    }

    private static ShaderContent.GradientLineDirectionType direction(String to) {
        switch (to) {
            case "top":
                return ShaderContent.GradientLineDirectionType.ToTop;
            case "left":
                return ShaderContent.GradientLineDirectionType.ToLeft;
            case "right":
                return ShaderContent.GradientLineDirectionType.ToRight;
            case "top right":
            case "right top":
                return ShaderContent.GradientLineDirectionType.ToTopRight;
            case "top left":
            case "left top":
                return ShaderContent.GradientLineDirectionType.ToTopLeft;
            case "bottom right":
            case "right bottom":
                return ShaderContent.GradientLineDirectionType.ToBottomRight;
            case "bottom left":
            case "left bottom":
                return ShaderContent.GradientLineDirectionType.ToBottomLeft;
            default:
                return ShaderContent.GradientLineDirectionType.ToBottom;
        }
    }

    public ShaderContent getGradient() {
        return mGradient;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setBackgroundOrigin(String value) {
        mOrigin = value;
    }

    public void setBackgroundPosition(String value) {
        mPosition = value;
    }

    public void setBackgroundRepeat(String value) {
        mRepeat = value;
    }

    public void setBackgroundSize(String value) {
        mSize = value;
    }

    /** Colour index: 0 left, 1 right, 2 top, 3 bottom. */
    public void setBorderColor(int edge, float rgb, float alpha) {
        mBorderColors[edge] = ((int) alpha << 24) | ((int) rgb & 0x00FFFFFF);
        invalidateSelf();
    }

    public int getBorderColor(int edge) {
        return mBorderColors[edge];
    }

    public void setBorderRadiusCorner(int position, BorderRadius.Corner corner) {
        mBorderRadius.set(position, corner);
        invalidateSelf();
    }

    public BorderRadius getBorderRadius() {
        return mBorderRadius;
    }

    /** Index 0 all sides, 1 left, 2 right, 3 top, 4 bottom. */
    public void setBorderStyle(int edge, String style) {
        if (edge == 0) {
            for (int i = 0; i < 4; i++) {
                mBorderStyles[i] = style;
            }
        } else {
            mBorderStyles[edge - 1] = style;
        }
        invalidateSelf();
    }

    /** Index 0 all sides, 1 left, 2 right, 3 top, 4 bottom. */
    public void setBorderWidth(int edge, float width) {
        if (edge == 0) {
            for (int i = 0; i < 4; i++) {
                mBorderWidths[i] = width;
            }
        } else {
            mBorderWidths[edge - 1] = width;
        }
        invalidateSelf();
    }

    public float getBorderWidth(int side) {
        return mBorderWidths[side];
    }

    public void onAttach() {
        mAttached = true;
    }

    public void onDetach() {
        mAttached = false;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        RectF box = new RectF(b);
        Path path = new Path();
        path.addRoundRect(box, mBorderRadius.toArray(box.width(), box.height()), Path.Direction.CW);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setShader(null);
        if (Color.alpha(mColor) != 0) {
            mPaint.setColor(mColor);
            canvas.drawPath(path, mPaint);
        }
        if (mGradient != null) {
            mPaint.setColor(Color.BLACK);
            mPaint.setShader(mGradient.convert(b));
            canvas.drawPath(path, mPaint);
            mPaint.setShader(null);
        }
        drawBorder(canvas, b.left, b.top, b.left, b.bottom, 0);
        drawBorder(canvas, b.right, b.top, b.right, b.bottom, 1);
        drawBorder(canvas, b.left, b.top, b.right, b.top, 2);
        drawBorder(canvas, b.left, b.bottom, b.right, b.bottom, 3);
    }

    private void drawBorder(Canvas canvas, float x1, float y1, float x2, float y2, int side) {
        float w = mBorderWidths[side];
        if (w <= 0 || "none".equals(mBorderStyles[side]) || "hidden".equals(mBorderStyles[side])) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(w * 2);
        mPaint.setColor(mBorderColors[side]);
        canvas.drawLine(x1, y1, x2, y2, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

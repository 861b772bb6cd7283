package com.bytedance.android.livesdk.livecommerce.view.aligntext;

import android.graphics.Typeface;

/**
 * One run of text of an ECAlignTextView: its text, size in pixels, colour, side margins in pixels
 * and typeface.
 */
public final class AlignTextSegment {
    public final String text;
    public final int sizePx;
    public final int color;
    public final int leftMargin;
    public final int rightMargin;
    public final Typeface typeface;

    public AlignTextSegment(String text, int sizePx, int color, int leftMargin, int rightMargin, Typeface typeface) {
        this.text = text;
        this.sizePx = sizePx;
        this.color = color;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        this.typeface = typeface;
    }
}

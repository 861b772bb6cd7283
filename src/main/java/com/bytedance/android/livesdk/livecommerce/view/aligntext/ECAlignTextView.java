/*
 * Lays text runs side by side in one horizontal row, each run becoming its own TextView with its
 * own pixel size, colour, typeface and margins. setTextList throws away the old children and
 * rebuilds them on every call. getText reads the row back by joining the children's texts in child
 * order.
 */
package com.bytedance.android.livesdk.livecommerce.view.aligntext;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Text runs of different sizes in one line, aligned on their baseline (e.g. a small "¥" before a
 * large amount).
 */
public class ECAlignTextView extends LinearLayout {
    public ECAlignTextView(Context context) {
        this(context, null);
    }

    public ECAlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Baseline alignment lines up the runs' text baselines, so a small run sits on the same
        // line as a large one instead of hanging from the top.
        setBaselineAligned(true);
    }

    public void setTextList(List<AlignTextSegment> segments) {
        // Each call replaces the whole row, so passing an empty list leaves the view empty.
        removeAllViews();
        for (AlignTextSegment segment : segments) {
            TextView view = new TextView(getContext());
            view.setText(segment.text);
            // Sizes are raw pixels, not sp, so the runs don't follow the user's font scale.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, segment.sizePx);
            view.setTextColor(segment.color);
            view.setTypeface(segment.typeface);
            // Without font padding each run's box is only as tall as its font, so extra space
            // doesn't push the runs apart vertically.
            view.setIncludeFontPadding(false);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = segment.leftMargin;
            params.rightMargin = segment.rightMargin;
            addView(view, params);
        }
    }

    /** The runs' text as shown, e.g. "¥129.9". */
    public String getText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            text.append(((TextView) getChildAt(i)).getText());
        }
        return text.toString();
    }
}

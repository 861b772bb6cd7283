package com.android.ttcjpaysdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One-line text that scrolls sideways when it is longer than the view.
 */
public class TTCJPayMarqueeTextView extends AppCompatTextView {

    public TTCJPayMarqueeTextView(Context context) {
        this(context, null);
    }

    public TTCJPayMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * The marquee runs only on a focused view, so this view always counts as focused.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}

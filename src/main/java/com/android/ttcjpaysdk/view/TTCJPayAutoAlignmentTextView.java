package com.android.ttcjpaysdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Message line that centres a text of one line and starts a longer one at the left.
 */
public class TTCJPayAutoAlignmentTextView extends TextView {
    public TTCJPayAutoAlignmentTextView(Context context) {
        this(context, null);
    }

    public TTCJPayAutoAlignmentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int gravity = getLineCount() > 1 ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER;
        if (getGravity() != gravity) {
            setGravity(gravity);
        }
    }
}

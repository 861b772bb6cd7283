package com.bytedance.android.livesdk.rank.viewbinder;

import android.text.SpannableString;

final class SpanUtils {
    private SpanUtils() {
    }

    /** Sets the span when the range lies inside the text; otherwise leaves the text unstyled. */
    static void setSpan(SpannableString text, Object span, int start, int end, int flags) {
        if (text == null || start < 0 || end > text.length() || start > end) {
            return;
        }
        text.setSpan(span, start, end, flags);
    }
}

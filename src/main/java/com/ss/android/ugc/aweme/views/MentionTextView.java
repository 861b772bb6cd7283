/*
 * setTextWithExtras wraps each valid TextExtraStruct range in a ClickableSpan, sets the result as
 * the text and enables LinkMovementMethod so taps reach the spans. A tap passes the struct of the
 * tapped range to whatever listener is set at that moment. Negative, overlong and empty ranges are
 * skipped.
 */
package com.ss.android.ugc.aweme.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ss.android.ugc.aweme.model.TextExtraStruct;

import java.util.List;

/**
 * 显示带 @ 的文案，点 @ 段回调 OnSpanClickListener
 */
public class MentionTextView extends TextView {
    public interface OnSpanClickListener {
        void onSpanClick(View view, TextExtraStruct textExtraStruct);
    }

    private OnSpanClickListener spanClickListener;

    public MentionTextView(Context context) {
        super(context);
    }

    public MentionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSpanClickListener(OnSpanClickListener listener) {
        this.spanClickListener = listener;
    }

    public void setTextWithExtras(CharSequence text, List<TextExtraStruct> extras) {
        // Null text becomes empty text, which makes every range fail the bounds check.
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (extras != null) {
            for (TextExtraStruct extra : extras) {
                // Example: for text of length 10, the range 3..10 is kept, while 3..11 and 5..5
                // are skipped.
                if (extra.getStart() < 0 || extra.getEnd() > spannable.length() || extra.getStart() >= extra.getEnd()) {
                    continue;
                }
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The field is read at click time, so a listener set after the text still
                        // receives taps.
                        if (spanClickListener != null) {
                            spanClickListener.onSpanClick(widget, extra);
                        }
                    }
                }, extra.getStart(), extra.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(spannable);
        // Without a movement method, ClickableSpan.onClick is never called.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}

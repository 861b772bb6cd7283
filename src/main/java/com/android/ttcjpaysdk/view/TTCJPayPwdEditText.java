/*
 * Hides the real text (transparent text, no cursor) and draws six outlined boxes itself, one dot
 * per entered character. A length filter caps input at six characters, and a text watcher calls
 * the listener each time the text reaches exactly six, so a listener set later still gets the next
 * full entry. The dot colour is read from the static dotColor once, in the constructor.
 */
package com.android.ttcjpaysdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Six-box payment password field: each typed digit shows as a dot. When the sixth digit is in,
 * the listener gets the whole password.
 */
public class TTCJPayPwdEditText extends EditText {
    public interface PwdInputListener {
        void onPwdConfirm(String pwd);
    }

    /**
     * Used by the filter, the watcher check and onDraw, so all three agree on six boxes.
     */
    private static final int LENGTH = 6;
    /* dot colour of the fields created from now on */
    public static String dotColor = "#161823";
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PwdInputListener listener;

    public TTCJPayPwdEditText(Context context) {
        this(context, null);
    }

    public TTCJPayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Replaces any filters set from attributes, so the six-character cap is the only one.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setTextColor(Color.TRANSPARENT);
        setBackgroundColor(Color.TRANSPARENT);
        dotPaint.setColor(Color.parseColor(dotColor));
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(Color.parseColor("#D8D8D8"));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change that leaves exactly six characters; deleting one and
                // retyping fires it again.
                if (s.length() == LENGTH && listener != null) {
                    listener.onPwdConfirm(s.toString());
                }
            }
        });
    }

    public void setOnTextInputListener(PwdInputListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Boxes split the width evenly: 600 px wide gives 100 px boxes, and at 100 px high the dot
        // radius is min(100, 100) / 8 = 12.5 px.
        float boxWidth = getWidth() / (float) LENGTH;
        float height = getHeight();
        for (int i = 0; i < LENGTH; i++) {
            canvas.drawRect(i * boxWidth, 0, (i + 1) * boxWidth, height, boxPaint);
            // Only the number of characters is used; the digits themselves are never drawn.
            if (i < getText().length()) {
                canvas.drawCircle(i * boxWidth + boxWidth / 2, height / 2, Math.min(boxWidth, height) / 8, dotPaint);
            }
        }
    }
}

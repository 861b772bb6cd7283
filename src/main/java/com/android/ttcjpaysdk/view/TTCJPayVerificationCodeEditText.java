package com.android.ttcjpaysdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Six-box SMS code field filled from the SDK keyboard. Empty boxes hold "?" in the text, so the
 * code is complete when no "?" is left.
 */
public class TTCJPayVerificationCodeEditText extends EditText {
    private static final int LENGTH = 6;
    /* colour of the box to be filled next */
    public static String highlightColor = "#FE2C55";
    private final char[] code = new char[LENGTH];
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean loading;

    public TTCJPayVerificationCodeEditText(Context context) {
        this(context, null);
    }

    public TTCJPayVerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCursorVisible(false);
        setTextColor(Color.TRANSPARENT);
        setBackgroundColor(Color.TRANSPARENT);
        boxPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#161823"));
        clearInput();
    }

    /**
     * Index of the first empty box; LENGTH when all are filled.
     */
    public int getCurrentPosition() {
        for (int i = 0; i < LENGTH; i++) {
            if (code[i] == '?') {
                return i;
            }
        }
        return LENGTH;
    }

    public void inputChar(String key) {
        int pos = getCurrentPosition();
        if (pos < LENGTH && key != null && key.length() == 1 && !loading) {
            code[pos] = key.charAt(0);
            setText(new String(code));
        }
    }

    public void deleteChar() {
        int pos = getCurrentPosition();
        if (pos > 0 && !loading) {
            code[pos - 1] = '?';
            setText(new String(code));
        }
    }

    /**
     * Empties the boxes for a new entry; the pages' error paths end the loading of the last
     * submit this way (none of them calls setLoading(false)).
     */
    public void clearInput() {
        loading = false;
        for (int i = 0; i < LENGTH; i++) {
            code[i] = '?';
        }
        setText(new String(code));
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float boxWidth = getWidth() / (float) LENGTH;
        float height = getHeight();
        textPaint.setTextSize(height / 2);
        int current = getCurrentPosition();
        for (int i = 0; i < LENGTH; i++) {
            boxPaint.setColor(i == current && !loading ? Color.parseColor(highlightColor) : Color.parseColor("#D8D8D8"));
            canvas.drawRect(i * boxWidth + 4, 4, (i + 1) * boxWidth - 4, height - 4, boxPaint);
            if (code[i] != '?') {
                canvas.drawText(String.valueOf(code[i]), i * boxWidth + boxWidth / 2, height * 2 / 3, textPaint);
            }
        }
    }
}

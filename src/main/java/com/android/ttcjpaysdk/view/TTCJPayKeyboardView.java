/*
 * Builds a 4×3 number pad in code and routes taps to two listeners: the bottom-left key (index 9)
 * goes to the done listener, the bottom-right key (index 11) to onDelete, and every other key to
 * onInput with its label. The keys stay in an array so setOnDoneListener can relabel the done key
 * and applyStyle can recolour all twelve. The constructor applies the normal colours, so the
 * secure style has to be called afterwards to switch.
 */
package com.android.ttcjpaysdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Number keypad of the pay pages: rows 1-3, 4-6, 7-9 and "", 0, delete.
 */
public class TTCJPayKeyboardView extends LinearLayout {

    public interface OnKeyListener {
        void onInput(String key);

        void onDelete();
    }

    /**
     * The "done" key (bottom left) of the card and phone inputs.
     */
    public interface OnDoneListener {
        void onDone();
    }

    private OnKeyListener onKeyListener;
    private OnDoneListener onDoneListener;
    private final TextView[] keys = new TextView[12];

    public TTCJPayKeyboardView(Context context) {
        this(context, null);
    }

    public TTCJPayKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TTCJPayKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Labels run row by row, so a key's index is row * 3 + col; index 9 starts with an empty
        // label and index 11 is the delete key.
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "⌫"};
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (int col = 0; col < 3; col++) {
                final int index = row * 3 + col;
                TextView key = new TextView(context);
                key.setText(labels[index]);
                key.setGravity(Gravity.CENTER);
                key.setTextSize(22);
                key.setPadding(0, 24, 0, 24);
                // index is a fresh final per iteration, so each lambda keeps its own key's index
                // and label.
                key.setOnClickListener(v -> onKeyClick(index, labels[index]));
                keys[index] = key;
                // Zero width with weight 1 gives each of the three keys an equal third of the row.
                line.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        applyNormalStyle();
    }

    private void onKeyClick(int index, String label) {
        // The done key is handled before the key-listener check, so it works with no OnKeyListener
        // set; with no done listener, a tap on it does nothing.
        if (index == 9) {
            if (onDoneListener != null) {
                onDoneListener.onDone();
            }
            return;
        }
        if (onKeyListener == null) {
            return;
        }
        // Delete never reaches onInput; other keys pass their label, e.g. the middle key of the
        // last row sends "0".
        if (index == 11) {
            onKeyListener.onDelete();
        } else {
            onKeyListener.onInput(label);
        }
    }

    public void setOnKeyListener(OnKeyListener listener) {
        this.onKeyListener = listener;
    }

    /**
     * Shows "完成" on the bottom-left key; a tap on it calls the listener.
     */
    public void setOnDoneListener(OnDoneListener listener) {
        this.onDoneListener = listener;
        // Passing null also empties the label again.
        keys[9].setText(listener != null ? "完成" : "");
    }

    /**
     * Password entry: dark keys on a light grey pad.
     */
    public void applySecureStyle() {
        applyStyle(Color.parseColor("#E8E8E8"), Color.parseColor("#222222"));
    }

    public void applyNormalStyle() {
        applyStyle(Color.parseColor("#F4F5F6"), Color.parseColor("#161823"));
    }

    private void applyStyle(int background, int textColor) {
        setBackgroundColor(background);
        for (TextView key : keys) {
            if (key != null) {
                key.setTextColor(textColor);
            }
        }
    }
}

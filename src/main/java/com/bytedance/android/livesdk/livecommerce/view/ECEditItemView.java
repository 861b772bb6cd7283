package com.bytedance.android.livesdk.livecommerce.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One labelled entry of a form (label from android:hint). Each change tells the key-changed
 * listener whether the entry is valid: not empty and, with an input limit, a number above 0 and
 * up to the limit (a larger one toasts toastId). As "text" it only shows a value and hands taps to
 * its click listener.
 */
public class ECEditItemView extends LinearLayout {
    private final TextView labelView;
    private final EditText editText;
    private Function1<? super Boolean, Unit> keyChangedListener;
    private double inputLimit;
    private int toastId;

    public ECEditItemView(Context context) {
        this(context, null);
    }

    public ECEditItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        CharSequence label = a.getText(0);
        a.recycle();
        labelView = new TextView(context);
        labelView.setText(label);
        labelView.setMinWidth(LiveCommerceUtils.dip2Px(context, 80));
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        editText = new EditText(context);
        editText.setSingleLine(true);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (keyChangedListener != null) {
                    keyChangedListener.invoke(isValid());
                }
            }
        });
    }

    private boolean isValid() {
        String content = getInputContent();
        if (content == null) {
            return false;
        }
        if (inputLimit <= 0) {
            return true;
        }
        double value;
        try {
            value = Double.parseDouble(content);
        } catch (NumberFormatException e) {
            return false;
        }
        if (value > inputLimit) {
            if (toastId != 0) {
                LiveCommerceUtils.showToast(getContext(), getContext().getString(toastId));
            }
            return false;
        }
        return value > 0;
    }

    public void setKeyChangedListener(Function1<? super Boolean, Unit> listener) {
        keyChangedListener = listener;
    }

    /** Numeric entry, valid from above 0 up to limit. */
    public void setInputLimit(int limit) {
        inputLimit = limit;
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    /** Shows the value as text: not editable, taps go to this view's click listener. */
    public void initDefaultStateAsText(boolean asText) {
        editText.setFocusable(!asText);
        editText.setFocusableInTouchMode(!asText);
        editText.setOnClickListener(asText ? v -> performClick() : null);
    }

    public int getToastId() {
        return toastId;
    }

    public void setToastId(int toastId) {
        this.toastId = toastId;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /** The trimmed entry, null when empty. */
    public String getInputContent() {
        String content = editText.getText().toString().trim();
        return TextUtils.isEmpty(content) ? null : content;
    }

    @Override
    public void clearFocus() {
        editText.clearFocus();
        super.clearFocus();
    }
}

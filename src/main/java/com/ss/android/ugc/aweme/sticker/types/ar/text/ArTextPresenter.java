package com.ss.android.ugc.aweme.sticker.types.ar.text;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Text of an AR text sticker: a tap on the text opens it for editing, the done button puts the
 * typed text on the sticker (an empty text keeps the old one) and hands it to the AR effect.
 */
public class ArTextPresenter {
    public static ChangeQuickRedirect quickRedirect;

    public interface TextListener {
        void onTextChanged(String text);
    }

    private final TextView textView;
    private final EditText editText;
    private final View doneButton;
    private final TextListener listener;

    public ArTextPresenter(TextView textView, EditText editText, View doneButton, TextListener listener) {
        this.textView = textView;
        this.editText = editText;
        this.doneButton = doneButton;
        this.listener = listener;
        textView.setOnClickListener(new ArTextViewClickListener(this));
        doneButton.setOnClickListener(new ArTextClickListener(this));
        editText.setVisibility(View.GONE);
        doneButton.setVisibility(View.GONE);
    }

    public boolean isEditing() {
        return editText.getVisibility() == View.VISIBLE;
    }

    /** Opens the tapped sticker text for editing. */
    void handleViewClick(View view) {
        if (view != textView || isEditing()) {
            return;
        }
        editText.setText(textView.getText());
        editText.setSelection(editText.getText().length());
        editText.setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.VISIBLE);
        editText.requestFocus();
        keyboard().showSoftInput(editText, 0);
    }

    /** Done: the typed text goes onto the sticker. */
    void handleClick() {
        if (!isEditing()) {
            return;
        }
        String text = editText.getText().toString().trim();
        editText.setVisibility(View.GONE);
        doneButton.setVisibility(View.GONE);
        keyboard().hideSoftInputFromWindow(editText.getWindowToken(), 0);
        if (text.isEmpty() || text.contentEquals(textView.getText())) {
            return;
        }
        textView.setText(text);
        if (listener != null) {
            listener.onTextChanged(text);
        }
    }

    private InputMethodManager keyboard() {
        return (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}

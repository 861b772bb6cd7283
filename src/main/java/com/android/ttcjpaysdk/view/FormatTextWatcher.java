package com.android.ttcjpaysdk.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.List;

/**
 * Groups what is typed with spaces: a space follows the characters counted in groupEnds (for
 * 4, 8, 12 a card number shows as "6222 0202 1234 5"), and the spaced text is cut at maxLength.
 * Subclasses that override afterTextChanged call super first and then see the spaced text.
 */
public class FormatTextWatcher implements TextWatcher {
    private final EditText editText;
    private final int maxLength;
    private final List<Integer> groupEnds;
    private boolean formatting;

    public FormatTextWatcher(EditText editText, int maxLength, List<Integer> groupEnds) {
        this.editText = editText;
        this.maxLength = maxLength;
        this.groupEnds = groupEnds;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (formatting) {
            return;
        }
        String raw = editable.toString().replace(" ", "");
        StringBuilder spaced = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            if (i > 0 && groupEnds != null && groupEnds.contains(i)) {
                spaced.append(' ');
            }
            spaced.append(raw.charAt(i));
        }
        if (spaced.length() > maxLength) {
            spaced.setLength(maxLength);
        }
        if (!spaced.toString().equals(editable.toString())) {
            formatting = true;
            editable.replace(0, editable.length(), spaced);
            formatting = false;
            if (editText != null) {
                editText.setSelection(editable.length());
            }
        }
    }
}

/*
 * No-op TextWatcher, so a subclass overrides only the callbacks it needs; calling super in an
 * override does nothing.
 */
package com.ss.android.ugc.aweme.base.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 只关心其中一两个回调的 TextWatcher
 */
public class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

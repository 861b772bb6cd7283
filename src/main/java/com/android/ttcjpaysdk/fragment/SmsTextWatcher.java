/*
 * Watches the SMS code field. After each edit it clears the inline error and shows the clear
 * button only while the field is non-empty and focused.
 */
package com.android.ttcjpaysdk.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SmsTextWatcher implements TextWatcher {
    final SmsCheckFragment fragment;

    SmsTextWatcher(SmsCheckFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 根据输入内容切换清除按钮，输满6位时自动提交验证码
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        if (this.fragment.codeInput.getText() != null && this.fragment.codeInput.getText().length() != 0) {
            this.fragment.errorText.setText("");
            if (this.fragment.codeInput.hasFocus()) {
                this.fragment.clearButton.setVisibility(View.VISIBLE);
            } else {
                this.fragment.clearButton.setVisibility(View.GONE);
            }
        } else {
            this.fragment.clearButton.setVisibility(View.GONE);
        }

        // Each edit that leaves exactly six characters calls confirm with that text, including a
        // resubmit after the field is edited back to six characters.
        if (editable.toString().length() == 6) {
            SmsCheckFragment.confirm(this.fragment, editable.toString());
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }
}

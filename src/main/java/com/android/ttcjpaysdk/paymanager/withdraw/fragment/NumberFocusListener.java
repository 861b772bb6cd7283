/*
 * On losing focus, shows the account error when the number is non-empty and is neither a phone nor
 * an email, then refreshes the submit state. An empty field gets no error.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.fragment;

import android.text.TextUtils;
import android.view.View;

final class NumberFocusListener implements android.view.View.OnFocusChangeListener {

    final WithdrawAccountFragment fragment;

    NumberFocusListener(WithdrawAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            return;
        }

        if (!TextUtils.isEmpty(fragment.accountNumber) && !fragment.isAccountValid()) {
            fragment.cardNumberInput.showHintError(fragment.getString(2131569714));
        }

        fragment.refreshSubmitState();
    }
}

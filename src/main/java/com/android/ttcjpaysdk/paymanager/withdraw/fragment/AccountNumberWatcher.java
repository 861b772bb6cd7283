/*
 * Follows the account field when accountType is 0. It stores the raw text, clears any error once
 * the field is empty or holds a valid phone or email, and refreshes the submit state. It then
 * opens email suggestions when the text ends in '@' and hides them otherwise.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class AccountNumberWatcher implements TextWatcher {

    final WithdrawAccountFragment fragment;

    AccountNumberWatcher(WithdrawAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        fragment.accountNumber = editable.toString();
        // This watcher only clears errors; NumberFocusListener shows one when focus leaves the
        // field.
        if (TextUtils.isEmpty(fragment.accountNumber) || fragment.isAccountValid()) {
            fragment.cardNumberInput.clearError();
        }

        fragment.refreshSubmitState();
        if (fragment.accountType == 0 && !TextUtils.isEmpty(fragment.accountNumber) && "@".equals(fragment.accountNumber.substring(fragment.accountNumber.length() - 1))) {
            if (fragment.getActivity() != null && fragment.contentLayout != null) {
                // Posting to contentLayout runs the screen-position check on a later turn of the
                // main loop rather than inside the text callback.
                fragment.contentLayout.post(new ScrollToEmailRunnable(fragment));
            }
        } else {
            fragment.dismissEmailPopup();
        }

        fragment.reportInputEvent();
    }

    @Override
    public final void beforeTextChanged(java.lang.CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(java.lang.CharSequence sequence, int start, int before, int count) {
    }
}

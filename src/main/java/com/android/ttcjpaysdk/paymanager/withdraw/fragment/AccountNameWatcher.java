/*
 * Keeps the fragment's accountName in step with the name field. After each edit it stores the text
 * and recomputes the submit button state. It then shows or clears the field's hint error according
 * to validateInput, and asks the fragment for its one-time input event.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class AccountNameWatcher implements TextWatcher {

    final WithdrawAccountFragment fragment;

    AccountNameWatcher(WithdrawAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        fragment.accountName = editable.toString();
        fragment.refreshSubmitState();
        // A true result from validateInput counts as a problem with the text, so true shows the
        // hint error and false clears it.
        if (fragment.accountNameInput.validateInput(editable.toString())) {
            fragment.accountNameInput.showHintError(fragment.getString(2131569491));
        } else {
            fragment.accountNameInput.clearError();
        }

        fragment.reportInputEvent();
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}

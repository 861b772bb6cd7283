/*
 * Formats the accountType 1 number through FormatTextWatcher, then mirrors it into the fragment.
 * The error is shown when validateInput reports a problem, and the text is stored in accountNumber
 * with its spaces stripped. The submit state and the input event are then updated.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.fragment;

import android.text.Editable;
import android.widget.EditText;

import com.android.ttcjpaysdk.view.FormatTextWatcher;

import java.util.List;

final class SpacedNumberWatcher extends FormatTextWatcher {

    final WithdrawAccountFragment fragment;

    SpacedNumberWatcher(WithdrawAccountFragment fragment, EditText editText, int maxLength, List indices) {
        super(editText, maxLength, indices);
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
        if (fragment.cardNumberInput.validateInput(editable.toString())) {
            fragment.cardNumberInput.showHintError(fragment.getString(2131569471));
        }

        // Example: '6222 0000 1111' is stored as '622200001111', the form that
        // refreshSubmitState's length check and submitAccount use.
        fragment.accountNumber = editable.toString().replaceAll(" ", "");
        fragment.refreshSubmitState();
        fragment.reportInputEvent();
    }
}

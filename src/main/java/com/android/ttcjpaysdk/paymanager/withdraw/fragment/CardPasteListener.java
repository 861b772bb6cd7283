/*
 * Handles a paste into the account field when accountType is 1. Spaces are stripped from the
 * pasted text. If validateInput accepts the result, it replaces the field content with the cursor
 * at the end; otherwise a toast is shown.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.fragment;

import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;

final class CardPasteListener implements TTCJPayPasteAwareEditText.OnPasteListener {

    final TTCJPayPasteAwareEditText editText;

    final WithdrawAccountFragment fragment;

    CardPasteListener(WithdrawAccountFragment fragment, TTCJPayPasteAwareEditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public final boolean onPaste(String pasted) {
        // Example: pasting '6222 0000 1111' becomes '622200001111' before the check.
        pasted = pasted.replace(" ", "");
        if (!fragment.cardNumberInput.validateInput(pasted)) {
            this.editText.setText(pasted);
            this.editText.setSelection(this.editText.getText().length());
            return false;
        } else {
            DisplayUtils.showToast(fragment.getActivity(), fragment.getString(2131569584));
            return false;
        }
    }
}

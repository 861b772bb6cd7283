/*
 * Answers a paste into the name field with the negation of validateInput, so it returns true only
 * when validateInput returns false for the pasted text.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.fragment;

import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;

final class PasteCheckListener implements TTCJPayPasteAwareEditText.OnPasteListener {

    final WithdrawAccountFragment fragment;

    PasteCheckListener(WithdrawAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPaste(String text) {
        return !fragment.accountNameInput.validateInput(text);
    }
}

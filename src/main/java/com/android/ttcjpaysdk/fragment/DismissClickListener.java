/*
 * Click handler for the button of the dialog shown after fingerprint binding succeeds: it closes
 * that dialog and leaves the page 300 ms later.
 */
package com.android.ttcjpaysdk.fragment;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    private final CashierResultFragment fragment;

    DismissClickListener(CashierResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.fingerprintResultDialog.dismiss();
        fragment.delayBack(300L);
    }
}

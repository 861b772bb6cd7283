/*
 * Click handler for the declining button of the fingerprint guide dialog: it tracks the click,
 * closes the guide, and leaves the page 300 ms later.
 */
package com.android.ttcjpaysdk.fragment;

import android.view.View;

final class LaterClickListener implements View.OnClickListener {
    private final CashierResultFragment fragment;

    LaterClickListener(CashierResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.trackFingerprintPopClick("下次再说");
        fragment.fingerprintDialog.dismiss();
        fragment.delayBack(300L);
    }
}

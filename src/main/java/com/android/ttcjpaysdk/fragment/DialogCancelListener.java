/*
 * Cancel listener set on the auto-return retry dialog; it keeps the fragment but does nothing when
 * the dialog is cancelled.
 */
package com.android.ttcjpaysdk.fragment;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final CashierResultFragment fragment;

    DialogCancelListener(CashierResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}

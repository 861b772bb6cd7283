/*
 * Closes the fragment's shared dialog when clicked; ShowDialogClickListener hands it to the dialog
 * it builds, and a null dialog is ignored.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.fragment;

import android.view.View;

final class DismissClickListener implements android.view.View.OnClickListener {

    final WithdrawAccountFragment fragment;

    DismissClickListener(WithdrawAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.dialog != null) {
            fragment.dialog.dismiss();
        }

    }
}

/*
 * Dismisses the password fragment's dialog on click and changes nothing else; it is the left
 * button of the CH_SUB_3009 dialog.
 */
package com.android.ttcjpaysdk.fragment;

import android.view.View;

final class CloseDialogClickListener implements View.OnClickListener {
    final PwdVerifyFragment fragment;

    CloseDialogClickListener(PwdVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.dialog.dismiss();
    }
}

/*
 * Opens an information dialog when the account field's action is tapped. The dialog is built on
 * first use, kept in the fragment's dialog field and reused after that. It is shown only when it
 * is not already showing, and DismissClickListener closes it.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.fragment;

import android.view.View;

import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.view.OnSingleClickListener;

final class ShowDialogClickListener extends OnSingleClickListener {

    final WithdrawAccountFragment fragment;

    ShowDialogClickListener(WithdrawAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSingleClick(View view) {
        // Without an activity there is no context for building or showing the dialog, so the tap
        // is ignored.
        if (fragment.getActivity() != null) {
            if (fragment.dialog == null) {
                fragment.dialog = PayCommonUtils.createCommonDialog(fragment.getActivity(), fragment.getActivity().getResources().getString(2131569721), "", "", "", fragment.getActivity().getResources().getString(2131569573), null, null, new DismissClickListener(fragment), 0, 0, fragment.getResources().getColor(2131626244), false, fragment.getResources().getColor(2131626244), false, fragment.getResources().getColor(2131626244), false, 2131493229);
            }

            if (!fragment.dialog.isShowing()) {
                fragment.dialog.show();
            }

        }
    }
}

/*
 * Clicking any view that carries this listener dismisses the confirmDialog of the
 * WithdrawBaseActivity passed to the constructor.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.activity;

import android.view.View;

public final class DismissOnClickListener implements View.OnClickListener {
    final WithdrawBaseActivity activity;

    public DismissOnClickListener(WithdrawBaseActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onClick(View view) {
        activity.confirmDialog.dismiss();
    }
}

/*
 * When the withdraw service reports completion, finishes the held context after a delay through
 * WithdrawHelper.finishActivityDelayed if it is an Activity; any other context is ignored.
 */
package com.android.ttcjpaysdk.util;

import android.app.Activity;
import android.content.Context;

import com.android.ttcjpaysdk.service.TTCJPayWithdrawIService;

final class WithdrawFinishCallback implements TTCJPayWithdrawIService.WithdrawCallback {
    final Context context;

    WithdrawFinishCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onComplete() {
        Context current = this.context;
        if (current instanceof Activity) {
            WithdrawHelper.finishActivityDelayed((Activity) current);
        }
    }
}

/*
 * Runs on the UI thread after a card-check reply has been parsed into cardCheckResponse. It always
 * restarts the 60-second resend countdown, then branches on the code stored in the reply's
 * merchantId field and its payment button info.
 */
package com.android.ttcjpaysdk.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.host.CashierCallback;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;

final class CardCheckResultRunnable implements Runnable {
    final CashierSmsCheckFragment fragment;

    CardCheckResultRunnable(CashierSmsCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Every reply that reaches here restarts the countdown at 60, whatever its code. In
        // quick-pay mode this is where the first countdown starts, because initViews only sends
        // the request.
        fragment.updateResendButton(false, 60);
        fragment.startCountdown(60);
        // The result code is read from the merchantId field. CD0000 only shows the sent-SMS hint.
        if ("CD0000".equals(fragment.cardCheckResponse.merchantId)) {
            fragment.updateSentHint(true);
            return;
        }
        // Button status "1" takes precedence over CD0001. It clears loading and hands the button
        // info to handleButtonInfo.
        if (fragment.cardCheckResponse.paymentInfo != null && "1".equals(fragment.cardCheckResponse.paymentInfo.buttonStatus)) {
            fragment.setLoading(false);
            if (fragment.getActivity() != null && fragment.getActivity() instanceof CashierCallback) {
                fragment.handleButtonInfo(fragment.cardCheckResponse.paymentInfo);
                return;
            }
            return;
        }
        if ("CD0001".equals(fragment.cardCheckResponse.merchantId)) {
            CashierManager.getInstance().setPayResultCode(108).callPayCallback();
            PayCommonUtils.sendFinishBroadcasts((Context) fragment.getActivity());
            return;
        }
        // For other codes, a non-empty appId field is shown as a toast. An empty one leaves the
        // page silent.
        if (!TextUtils.isEmpty(fragment.cardCheckResponse.appId)) {
            DisplayUtils.showToast(fragment.context, fragment.cardCheckResponse.appId, 0);
        }
    }
}

/*
 * Runs on the UI thread after handleCardBindResponse has stored the parsed reply in cardBindInfo.
 * It acts on the reply's code and button info in a fixed order of precedence: CD0000, then
 * button_status "1", then CD0001, then any other code.
 */
package com.android.ttcjpaysdk.fragment;

import android.content.Context;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.host.CashierCallback;
import com.android.ttcjpaysdk.util.PayCommonUtils;

final class CardBindResultRunnable implements Runnable {
    final CashierSmsCheckFragment fragment;

    CardBindResultRunnable(CashierSmsCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // With code CD0000, the runnable asks the activity to go back to the counter and switches
        // pages. Half a second later, if the activity is still alive, it clears flag 4 on the
        // activity.
        if ("CD0000".equals(fragment.cardBindInfo.code)) {
            ((CashierCallback) fragment.getActivity()).setBackToCounter(true);
            ((CashierCallback) fragment.getActivity()).switchPage(-1, 2, true);
            if (fragment.rootLayout != null) {
                fragment.rootLayout.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                            return;
                        }
                        ((CashierCallback) fragment.getActivity()).setFlag(4, false);
                    }
                }, 500L);
                return;
            }
            return;
        }
        // Button info with button_status "1" is checked before CD0001. Loading is cleared, the
        // page is reset, and handleButtonInfo decides between an inline error and an activity
        // listener.
        if (fragment.cardBindInfo.extra != null && "1".equals(fragment.cardBindInfo.extra.buttonStatus)) {
            fragment.setLoading(false);
            fragment.showConfirmResult(true, "", false);
            if (fragment.getActivity() != null && fragment.getActivity() instanceof CashierCallback) {
                fragment.handleButtonInfo(fragment.cardBindInfo.extra);
                return;
            }
            return;
        }
        // With code CD0001, the runnable reports result code 108 to the host pay callback and
        // broadcasts finish to close the cashier.
        if ("CD0001".equals(fragment.cardBindInfo.code)) {
            fragment.showConfirmResult(true, "", false);
            CashierManager.getInstance().setPayResultCode(108).callPayCallback();
            PayCommonUtils.sendFinishBroadcasts((Context) fragment.getActivity());
            return;
        }
        // For any other code, the page is reset and the server msg is shown as a toast.
        // showConfirmResult falls back to a default string when msg is empty.
        fragment.showConfirmResult(true, fragment.cardBindInfo.message, true);
    }
}

/*
 * Runs on the UI thread with the code and msg of a follow reply. CD0000 flips followed and redraws
 * the button; this is the only place the follow state changes. CD0001 reports 108 to the pay
 * callback and sends finish broadcasts, as ResultHandler does for the same code. Any other code
 * toasts msg when it is non-empty, styled by show_style or -1 without checkout config.
 */
package com.android.ttcjpaysdk.fragment;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;

final class FollowResultTask implements Runnable {
    private final CashierResultFragment fragment;
    final String code;
    final String msg;

    FollowResultTask(CashierResultFragment fragment, String code, String msg) {
        this.fragment = fragment;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public void run() {
        if ("CD0000".equals(code)) {
            fragment.followed = !fragment.followed;
            fragment.updateConcernButton();
            return;
        }
        if ("CD0001".equals(code)) {
            CashierManager.getInstance()
                    .setPayResultCode(108)
                    .callPayCallback();
            PayCommonUtils.sendFinishBroadcasts(fragment.getActivity());
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            DisplayUtils.showToast(
                    fragment.context,
                    msg,
                    CashierManager.checkoutResponse == null ? -1 : CashierManager.checkoutResponse.resultPageConfig.show_style);
        }
    }
}

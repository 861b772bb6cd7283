/*
 * Posted 300 ms after each keypad digit, this runnable checks whether the fragment holds a
 * complete six-digit code that is not already being sent. If so, it counts the attempt and reports
 * an input event. It then either opens the agreement title, while the agreement toggle is off, or
 * marks the code input as loading and calls submitPayment.
 */
package com.android.ttcjpaysdk.fragment;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.util.PayCommonUtils;

import java.util.Map;

final class AutoSubmitRunnable implements Runnable {
    final CashierSmsCheckFragment fragment;

    AutoSubmitRunnable(CashierSmsCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The check stops if the page is gone, any '?' placeholder is left, or a submit is in
        // flight. Every keystroke posts one of these runnables, so codeSubmitting keeps later ones
        // from sending the same code twice.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing() || fragment.inputCode.length() < 6 || fragment.inputCode.contains("?") || fragment.codeSubmitting) {
            return;
        }
        fragment.inputAttempts = fragment.inputAttempts + 1;
        CashierSmsCheckFragment page = fragment;
        if (CashierManager.getInstance().observer != null && CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.tradeInfo != null) {
            Map<String, String> params = PayCommonUtils.buildBaseParams(page.getActivity(), "", page.getPayTypeName(), CashierManager.checkoutResponse.merchantInfo.appId,
                    CashierManager.checkoutResponse.merchantInfo.merchantId);
            params.put("time", String.valueOf(page.inputAttempts));
            CashierManager.getInstance().observer.onEvent("wallet_sms_check_halfscreen_page_input", params);
        }
        // Tag 0 means the agreement toggle is off, so the user is sent to the agreement page
        // instead of paying. Without a toggle row, the code is always submitted.
        if (fragment.toggleIcon != null && ((Integer) fragment.toggleIcon.getTag()) == 0) {
            if (fragment.optionTitle != null) {
                fragment.optionTitle.performClick();
            }
        } else {
            if (fragment.codeInput != null) {
                fragment.codeInput.setLoading(true);
            }
            fragment.codeSubmitting = true;
            fragment.submitPayment();
        }

    }
}

/*
 * Runs on the UI thread when a trade-confirm reply has neither error_code nor response. It
 * restores the idle page and toasts the string resource shared with the other unknown and
 * empty-reply cases.
 */
package com.android.ttcjpaysdk.fragment;

final class ShowTradeConfirmUnknownRunnable implements Runnable {
    final CashierSmsCheckFragment fragment;

    ShowTradeConfirmUnknownRunnable(CashierSmsCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.showConfirmResult(true, fragment.getActivity().getResources().getString(2131569540), true);
    }
}

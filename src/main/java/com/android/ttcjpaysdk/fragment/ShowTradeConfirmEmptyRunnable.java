/*
 * Runs on the UI thread when a trade-confirm reply's response key is not a JSON object. It
 * restores the idle page and toasts a string resource, and does nothing once detached.
 */
package com.android.ttcjpaysdk.fragment;

final class ShowTradeConfirmEmptyRunnable implements Runnable {
    final CashierSmsCheckFragment fragment;

    ShowTradeConfirmEmptyRunnable(CashierSmsCheckFragment fragment) {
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

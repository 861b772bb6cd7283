/*
 * Runs on the UI thread when a card-bind reply's response key is not a JSON object. It restores
 * the idle page and toasts a string resource, and does nothing once detached.
 */
package com.android.ttcjpaysdk.fragment;

final class ShowCardBindFailRunnable implements Runnable {
    final CashierSmsCheckFragment fragment;

    ShowCardBindFailRunnable(CashierSmsCheckFragment fragment) {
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

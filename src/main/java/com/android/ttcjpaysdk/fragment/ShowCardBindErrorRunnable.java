/*
 * Runs on the UI thread after a card-bind reply carrying error_code. It restores the idle page and
 * toasts a string resource through showConfirmResult, and does nothing once detached.
 */
package com.android.ttcjpaysdk.fragment;

final class ShowCardBindErrorRunnable implements Runnable {
    final CashierSmsCheckFragment fragment;

    ShowCardBindErrorRunnable(CashierSmsCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.showConfirmResult(true, fragment.getActivity().getResources().getString(2131569594), true);
    }
}

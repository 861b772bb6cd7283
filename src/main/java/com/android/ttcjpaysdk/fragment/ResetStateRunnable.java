/*
 * Posted 300 ms after a timeout during a card-number update. If the activity is still alive, it
 * resets the page with showConfirmResult(true, "", false), which hides any error.
 */
package com.android.ttcjpaysdk.fragment;

final class ResetStateRunnable implements Runnable {
    final CashierSmsCheckFragment fragment;

    ResetStateRunnable(CashierSmsCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.showConfirmResult(true, "", false);
        }
    }
}

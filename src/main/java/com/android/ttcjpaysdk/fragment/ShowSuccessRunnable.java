/*
 * Posted 300 ms after the TS6001 pay callback. It resets the page with no message, and does
 * nothing when the activity is gone or finishing.
 */
package com.android.ttcjpaysdk.fragment;

final class ShowSuccessRunnable implements Runnable {
    final PwdVerifyFragment fragment;

    ShowSuccessRunnable(PwdVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if(this.fragment.getActivity() != null) {
            if(this.fragment.getActivity().isFinishing()) {
                return;
            }

            this.fragment.showTradeResult(true, "", false);
        }

    }
}

/*
 * Posted with a delay to pass its three stored values to PwdVerifyFragment.showTradeResult.
 * Nothing runs when the fragment has no activity or when that activity is finishing.
 */
package com.android.ttcjpaysdk.fragment;

final class DelayedResultRunnable implements Runnable {
    final boolean success;
    final String message;
    final boolean useToast;
    final PwdVerifyFragment fragment;

    DelayedResultRunnable(PwdVerifyFragment fragment, boolean success, String message, boolean useToast) {
        this.fragment = fragment;
        this.success = success;
        this.message = message;
        this.useToast = useToast;
    }

    @Override
    public final void run() {
        if(this.fragment.getActivity() != null) {
            if(this.fragment.getActivity().isFinishing()) {
                return;
            }

            this.fragment.showTradeResult(this.success, this.message, this.useToast);
        }

    }
}

/*
 * Queued on the UI thread after a reply that carries error_code. It resets the loading view, back
 * button and title, clears the input, and toasts a fixed resource string.
 */
package com.android.ttcjpaysdk.fragment;

final class ShowErrorCodeRunnable implements Runnable {
    final PwdVerifyFragment fragment;

    ShowErrorCodeRunnable(PwdVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (this.fragment.getActivity() == null) {
            return;
        }
        this.fragment.showTradeResult(true, this.fragment.getActivity().getResources().getString(2131569594), true);
    }
}

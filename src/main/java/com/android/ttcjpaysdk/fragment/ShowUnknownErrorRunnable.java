/*
 * Queued when the reply has neither error_code nor response. It resets the page and toasts a
 * resource message, skipping this when detached.
 */
package com.android.ttcjpaysdk.fragment;

final class ShowUnknownErrorRunnable implements Runnable {
    final PwdVerifyFragment fragment;

    ShowUnknownErrorRunnable(PwdVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (this.fragment.getActivity() == null) {
            return;
        }
        this.fragment.showTradeResult(true, this.fragment.getActivity().getResources().getString(2131569540), true);
    }
}

/*
 * Presses back on the fragment's host activity when run, doing nothing if the fragment is detached
 * or its activity is already finishing.
 */
package com.android.ttcjpaysdk.fragment;

final class DelayedBackTask implements Runnable {
    final CashierResultFragment fragment;

    DelayedBackTask(CashierResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            if (fragment.getActivity().isFinishing()) {
                return;
            }
            fragment.getActivity().onBackPressed();
        }
    }
}

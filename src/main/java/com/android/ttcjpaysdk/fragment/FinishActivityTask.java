/*
 * Runnable posted 300 ms after a CD0000 confirm result, after the success event has been posted.
 * It finishes the host activity with the payment transition unless the activity is gone or already
 * finishing.
 */
package com.android.ttcjpaysdk.fragment;

import com.android.ttcjpaysdk.util.PayCommonUtils;

final class FinishActivityTask implements Runnable {
    private final SmsCheckFragment localFragmentVar;

    FinishActivityTask(SmsCheckFragment fragment) {
        this.localFragmentVar = fragment;
    }

    @Override
    public final void run() {
        // activity delay finish
        if (localFragmentVar.getActivity() == null || localFragmentVar.getActivity().isFinishing()) {
            return;
        }
        localFragmentVar.getActivity().finish();
        PayCommonUtils.applyActivityTransition(localFragmentVar.getActivity());
    }
}

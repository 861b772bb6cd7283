/*
 * Runnable that the confirm handler posts with a 300 ms delay after a TS6001 result. It finishes
 * the host activity with the payment transition unless the activity is gone or already finishing.
 */
package com.android.ttcjpaysdk.fragment;

import com.android.ttcjpaysdk.util.PayCommonUtils;

final class FinishActivityDelayed implements Runnable {
    private final SmsCheckFragment localFragmentVar;

    FinishActivityDelayed(SmsCheckFragment fragment) {
        this.localFragmentVar = fragment;
    }

    @Override
    public final void run() {
        if (localFragmentVar.getActivity() == null || localFragmentVar.getActivity().isFinishing()) {
            return;
        }
        localFragmentVar.getActivity().finish();
        PayCommonUtils.applyActivityTransition(localFragmentVar.getActivity());
    }
}

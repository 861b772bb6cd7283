/*
 * Closes the fragment's host activity with the shared transition when posted after a delay, and
 * does nothing if the activity is gone or already finishing.
 */
package com.android.ttcjpaysdk.fragment;

import com.android.ttcjpaysdk.util.PayCommonUtils;

final class FinishActivityRunnable implements Runnable {
	final RealNameVerifyFragment fragment;

	FinishActivityRunnable(RealNameVerifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
			return;
		}
		fragment.getActivity().finish();
		PayCommonUtils.applyActivityTransition(fragment.getActivity());
	}
}

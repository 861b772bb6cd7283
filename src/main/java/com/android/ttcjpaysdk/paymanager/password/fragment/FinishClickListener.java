/*
 * Closes the fragment's host activity and applies the SDK's activity transition; it serves as the
 * finish button of PasswordSetFragment's load-failure dialog and assumes the fragment is still
 * attached.
 */
package com.android.ttcjpaysdk.paymanager.password.fragment;

import android.view.View;

import com.android.ttcjpaysdk.util.PayCommonUtils;

final class FinishClickListener implements View.OnClickListener {
    final PasswordSetFragment fragment;

    @Override
    public final void onClick(View v) {
        fragment.getActivity().finish();
        PayCommonUtils.applyActivityTransition(fragment.getActivity());
    }

    FinishClickListener(PasswordSetFragment paramPasswordSetFragment) {
        fragment = paramPasswordSetFragment;
    }
}

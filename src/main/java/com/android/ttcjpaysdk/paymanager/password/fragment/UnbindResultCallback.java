/*
 * After a successful unbind, resets the password screen, shows a confirmation toast, sends the
 * unbind action as a local broadcast and finishes the host activity; a detached fragment only gets
 * the reset.
 */
package com.android.ttcjpaysdk.paymanager.password.fragment;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.paymanager.mybankcard.data.BankCardVerifyResponse;
import com.android.ttcjpaysdk.util.DisplayUtils;

final class UnbindResultCallback implements PasswordVerifyFragment.ResultCallback {
  final PasswordVerifyFragment fragment;

  UnbindResultCallback(PasswordVerifyFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onResult(BankCardVerifyResponse result) {
    fragment.setLoading(false);
    fragment.clearPassword();
    if (fragment.textLoadingView != null) {
      fragment.textLoadingView.stopLoading();
    }

    if (fragment.loadingView != null) {
      fragment.loadingView.hide();
    }

    if (fragment.getActivity() != null) {
      DisplayUtils.showToast(fragment.getActivity(),
          fragment.getActivity().getResources().getString(2131569690));
      // Receivers registered with LocalBroadcastManager for this action learn of the unbind; the
      // intent carries no extras.
      LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(new Intent("com.android.ttcjpaysdk.untied.bank.card.action"));
      // Finishes at once, unlike the 500 ms delay in finishHostActivity.
      fragment.getActivity().finish();
    }
  }
}

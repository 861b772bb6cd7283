/*
 * Resubmits the owning PasswordVerifyFragment's current password through its confirmPassword
 * method. The account type is the payment type of CashierManager's pending request, or null when
 * no request is pending. Nothing happens once the host activity is gone or finishing.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.fragment;

import com.android.ttcjpaysdk.base.CashierManager;

public final class PasswordRetryRunnable implements Runnable {
    final PasswordVerifyFragment owner;

    public PasswordRetryRunnable(PasswordVerifyFragment passwordVerifyFragment) {
        this.owner = passwordVerifyFragment;
    }

    @Override
    public final void run() {
        if (this.owner.getActivity() != null) {
            if (this.owner.getActivity().isFinishing()) {
                return;
            }
            PasswordVerifyFragment passwordVerifyFragment = this.owner;
            String password = passwordVerifyFragment.password;
            String accountType;
            if (CashierManager.pendingRequest == null) {
                accountType = null;
            } else {
                accountType = CashierManager.pendingRequest.paymentType;
            }
            passwordVerifyFragment.confirmPassword(password, accountType);
        }
    }
}

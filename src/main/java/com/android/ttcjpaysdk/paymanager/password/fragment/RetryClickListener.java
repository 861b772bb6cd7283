/*
 * Dismisses the fragment's load-failure dialog, if there is one, and calls loadUserInfo again;
 * that restarts the spinner and, if the load fails again, stores a new dialog in the same field.
 */
package com.android.ttcjpaysdk.paymanager.password.fragment;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final PasswordSetFragment fragment;

    @Override
    public final void onClick(View v) {
        if (fragment.dialog != null) {
            fragment.dialog.dismiss();
        }

        fragment.loadUserInfo();
    }

    RetryClickListener(PasswordSetFragment paramPasswordSetFragment) {
        fragment = paramPasswordSetFragment;
    }
}

package com.ss.android.ugc.aweme.compliance.protection.timelock.ui.fragment;

import android.view.View;

/**
 * Focus listener of the code field: when the field gains focus the keyboard is shown a moment
 * later (AbsTimeLockFragment$4$1); the listener the field had before is still told.
 */
final class AbsTimeLockFragment$4 implements View.OnFocusChangeListener {
    final AbsTimeLockFragment this$0;
    final View val$b;
    private final View.OnFocusChangeListener previous;

    AbsTimeLockFragment$4(AbsTimeLockFragment fragment, View view, View.OnFocusChangeListener previous) {
        this.this$0 = fragment;
        this.val$b = view;
        this.previous = previous;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            view.postDelayed(new AbsTimeLockFragment$4$1(this), 100);
        }
        if (previous != null) {
            previous.onFocusChange(view, hasFocus);
        }
    }
}

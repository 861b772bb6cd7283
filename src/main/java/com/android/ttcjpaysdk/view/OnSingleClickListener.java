package com.android.ttcjpaysdk.view;

import android.view.View;

import com.android.ttcjpaysdk.click.ClickGuard;

/**
 * Click listener that takes one click and ignores further clicks on any guarded view for 500 ms
 * (shares ClickGuard with ViewClickUtils).
 */
public abstract class OnSingleClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        if (ClickGuard.clickEnabled) {
            ClickGuard.Companion.setEnabled(false);
            v.postDelayed(ClickGuard.enableRunnable, ClickGuard.DEFAULT_CLICK_INTERVAL_MS);
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}

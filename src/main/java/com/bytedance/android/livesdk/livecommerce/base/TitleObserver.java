/*
 * Subscribed to the ViewModel's title LiveData; onChanged ignores each value it receives.
 */
package com.bytedance.android.livesdk.livecommerce.base;

import androidx.lifecycle.Observer;

final class TitleObserver implements Observer<String> {
    final ECBaseDialogFragment dialogFragment;

    TitleObserver(ECBaseDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    public final void onChanged(String it) {}
}

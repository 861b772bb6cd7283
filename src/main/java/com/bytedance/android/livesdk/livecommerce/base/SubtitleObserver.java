/*
 * Subscribed to the ViewModel's subtitle LiveData; onChanged ignores each value it receives.
 */
package com.bytedance.android.livesdk.livecommerce.base;

import androidx.lifecycle.Observer;

final class SubtitleObserver implements Observer<String> {
    final ECBaseDialogFragment dialogFragment;

    SubtitleObserver(ECBaseDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    public final void onChanged(String it) {}
}

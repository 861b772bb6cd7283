/*
 * Callback with one no-argument method telling listeners that a bubble's state changed, without
 * saying what changed.
 */
package com.bytedance.android.livesdk.livecommerce.iron.callback;

public interface BubbleStateListener {
	void onStateChanged();
}

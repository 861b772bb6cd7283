/*
 * Callback told whether the soft keyboard is shown and its height.
 */
package com.ss.android.ugc.aweme.common.keyboard;

public interface KeyBoardObserver {
    void onKeyBoardChanged(boolean isShown, int keyboardHeight);
}

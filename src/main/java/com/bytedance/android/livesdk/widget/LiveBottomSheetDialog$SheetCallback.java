package com.bytedance.android.livesdk.widget;

/**
 * Decides which sheet states a LiveBottomSheetDialog may enter and whether it may be dismissed.
 */
public interface LiveBottomSheetDialog$SheetCallback {
    boolean allowsState(int state);

    boolean allowsDismiss();
}

package com.bytedance.android.livesdk.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A bottom sheet whose state changes go through a SheetCallback; a swipe that would hide the sheet
 * is refused unless the callback allows dismissal.
 */
public class LiveBottomSheetDialog extends Dialog {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    private final SheetCallback sheetCallback;
    private int state = STATE_EXPANDED;

    public LiveBottomSheetDialog(Context context) {
        super(context);
        this.sheetCallback = DefaultSheetCallback.INSTANCE;
    }

    public LiveBottomSheetDialog(Context context, int theme) {
        super(context, theme);
        this.sheetCallback = AlternateSheetCallback.INSTANCE;
    }

    /** Moves the sheet to a new state; returns false when the callback refuses it. */
    public boolean setState(int newState) {
        if (newState == STATE_HIDDEN && !sheetCallback.allowsDismiss()) {
            return false;
        }
        if (!sheetCallback.allowsState(newState)) {
            return false;
        }
        state = newState;
        if (newState == STATE_HIDDEN) {
            dismiss();
        }
        return true;
    }

    public int getState() {
        return state;
    }

    /**
     * Decides which sheet states a LiveBottomSheetDialog may enter and whether it may be dismissed.
     */
    public interface SheetCallback {
        boolean allowsState(int state);

        boolean allowsDismiss();
    }
}

package com.bytedance.android.live.core.widget;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;

/**
 * The live SDK's base dialog fragment.
 */
public class BaseDialogFragment extends DialogFragment {
    /** True while the fragment's dialog is on screen. */
    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }
}

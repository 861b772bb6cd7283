/*
 * Key listener for the retry dialog. It consumes back-key events (key code 4) with repeat count 0,
 * so a single back press and its release never reach the dialog's own cancel handling.
 */
package com.android.ttcjpaysdk.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {
    final CashierResultFragment fragment;

    DialogKeyListener(CashierResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == 4 && event.getRepeatCount() == 0) {
            return true;
        }
        return false;
    }
}

/*
 * Empty defaults for all four listener methods, so one object can serve as a dialog's click,
 * cancel, dismiss and show listener.
 */
package com.ss.android.ugc.aweme.im.service.callback;

import android.content.DialogInterface;

/**
 * IM 弹窗的回调：按钮、取消、关闭、显示；只关心其中几个时覆盖它们
 */
public class DialogCallback implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
    /**
     * Android passes which as a button constant such as BUTTON_POSITIVE, or as a list item index.
     * This default ignores it.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }
}

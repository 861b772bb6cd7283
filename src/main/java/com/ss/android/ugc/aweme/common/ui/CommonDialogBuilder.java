/*
 * Wraps AlertDialog.Builder but exposes only a clickable item list; setItems returns this so calls
 * chain, and each create call builds a new Dialog from the same builder.
 */
package com.ss.android.ugc.aweme.common.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 通用的列表弹窗
 */
public class CommonDialogBuilder {
    private final AlertDialog.Builder builder;

    public CommonDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public CommonDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        builder.setItems(items, listener);
        return this;
    }

    public Dialog create() {
        return builder.create();
    }
}

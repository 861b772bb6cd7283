package com.android.ttcjpaysdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Full-window spinner shown over a page while a request runs.
 */
public class LoadingDialog {
    private final Dialog dialog;
    private final FrameLayout content;
    /* 是否正在显示 */
    public boolean showing;

    public LoadingDialog(Activity activity) {
        dialog = new Dialog(activity);
        content = new FrameLayout(activity);
        ProgressBar progressBar = new ProgressBar(activity);
        content.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        dialog.setContentView(content);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * A bad colour string is ignored.
     */
    public void setBackgroundColor(String color) {
        try {
            content.setBackgroundColor(Color.parseColor(color));
        } catch (Exception e) {
        }
    }

    /**
     * Callers may be on a network thread (the withdraw account page sets its loading state from
     * the answer's thread); the dialog itself changes on the main thread.
     */
    public void setVisible(boolean visible) {
        showing = visible;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> setVisible(visible));
            return;
        }
        if (visible) {
            dialog.show();
        } else if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

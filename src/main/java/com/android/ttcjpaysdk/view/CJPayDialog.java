/*
 * The builder collects the theme, content view, both cancel flags and a cancel listener, and
 * build() applies them all at once to a new CJPayDialog. The two public button fields stay null
 * until other code sets them.
 */
package com.android.ttcjpaysdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The SDK's dialog: a plain Dialog with the given content view, made through CJPayDialogBuilder.
 */
public class CJPayDialog extends Dialog {
    /* the dialog's confirm and cancel buttons, set by whoever fills its content */
    public View positiveButton;
    public View negativeButton;

    public CJPayDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class CJPayDialogBuilder {
        private final Context context;
        private final int themeResId;
        private View contentView;
        /**
         * Both flags default to true, so a built dialog closes on back and on an outside tap
         * unless a caller turns this off.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private DialogInterface.OnCancelListener onCancelListener;

        public CJPayDialogBuilder(Context context) {
            // A theme of 0 makes Dialog fall back to the default dialog theme of the context.
            this(context, 0);
        }

        public CJPayDialogBuilder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public CJPayDialogBuilder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public CJPayDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CJPayDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public CJPayDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.onCancelListener = listener;
            return this;
        }

        public CJPayDialog build() {
            CJPayDialog dialog = new CJPayDialog(context, themeResId);
            // Without a content view the dialog is built empty. The flags and the listener are
            // applied either way, and a null listener leaves cancelling unobserved.
            if (contentView != null) {
                dialog.setContentView(contentView);
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setOnCancelListener(onCancelListener);
            return dialog;
        }
    }
}

/*
 * Shows a fixed-size, non-cancelable dialog that switches between a fingerprint prompt (message
 * only) and a two-button form (confirm, cancel and a secondary view). Text, title colour and mode
 * can be set before the dialog is created; they are kept in fields and copied into the views in
 * onCreate, while setters called later also update the live views. Click listeners are public
 * fields that are read only in onCreate, so they take effect only if assigned before the dialog is
 * first shown.
 */
package com.android.ttcjpaysdk.fingerprint;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ttcjpaysdk.util.DisplayUtils;

public final class FingerprintDialog extends Dialog {
    private TextView cancelView;
    public View.OnClickListener cancelListener;
    private String cancelText;
    public View.OnClickListener confirmListener;
    private String confirmText;
    private TextView confirmView;
    private Context context;
    /**
     * Starts true from the constructor; onCreate applies it, so a dialog shown without calling
     * setFingerprintMode opens in fingerprint mode.
     */
    private boolean fingerprintMode;
    public View.OnClickListener extraListener;
    private ImageView iconView;
    private String message;
    private TextView messageView;
    private View secondaryView;
    private String title;
    /**
     * Zero means no colour was set; onCreate then leaves the layout's own title colour in place.
     */
    private int titleColor;
    private TextView titleView;

    /**
     * The style and flag arguments are not used; the theme is always the fixed resource passed to
     * super.
     */
    public FingerprintDialog(Context context, int style, boolean flag) {
        super(context, 2131493229);
        this.context = context;
        this.fingerprintMode = true;
    }

    public final void setTitle(String title) {
        this.title = title;
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    public final void setTitleWithColor(String title, int color) {
        this.title = title;
        this.titleColor = color;
        if (this.titleView != null) {
            this.titleView.setText(title);
            this.titleView.setTextColor(this.titleColor);
        }
    }

    /**
     * Touches the views without null checks, so it may be called only after onCreate has found
     * them; before that, only the field setters are usable. True shows just the message view;
     * false shows the confirm, cancel and secondary views and hides the message.
     */
    public final void setFingerprintMode(boolean fingerprintMode) {
        this.fingerprintMode = fingerprintMode;
        if (this.fingerprintMode) {
            this.confirmView.setVisibility(View.GONE);
            this.cancelView.setVisibility(View.GONE);
            this.messageView.setVisibility(View.VISIBLE);
            this.secondaryView.setVisibility(View.GONE);
            return;
        }
        this.confirmView.setVisibility(View.VISIBLE);
        this.cancelView.setVisibility(View.VISIBLE);
        this.messageView.setVisibility(View.GONE);
        this.secondaryView.setVisibility(View.VISIBLE);
    }

    public final void setConfirmText(String text) {
        this.confirmText = text;
        if (this.confirmView != null) {
            this.confirmView.setText(text);
        }
    }

    public final void setCancelText(String text) {
        this.cancelText = text;
        if (this.cancelView != null) {
            this.cancelView.setText(text);
        }
    }

    public final void setMessage(String text) {
        this.message = text;
        if (this.messageView != null) {
            this.messageView.setText(text);
        }
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View viewInflate = LayoutInflater.from(this.context).inflate(2131692675, null);
        setContentView(viewInflate);
        // Not cancelable, so back presses and outside touches do not close it; only the button
        // listeners can.
        setCancelable(false);
        this.iconView = (ImageView) viewInflate.findViewById(2131170119);
        this.titleView = (TextView) viewInflate.findViewById(2131172394);
        this.confirmView = (TextView) viewInflate.findViewById(2131175473);
        this.cancelView = (TextView) viewInflate.findViewById(2131175474);
        this.messageView = (TextView) viewInflate.findViewById(2131175476);
        this.secondaryView = viewInflate.findViewById(2131175480);
        // Resizes the inflated root to 220 dp wide by 200 dp high, converted to pixels for this
        // context.
        ViewGroup.LayoutParams layoutParams = viewInflate.getLayoutParams();
        layoutParams.height = DisplayUtils.dipToPx(this.context, 200.0f);
        layoutParams.width = DisplayUtils.dipToPx(this.context, 220.0f);
        // Replays the stored mode and text now that the views exist, so values set before showing
        // are not lost.
        setFingerprintMode(this.fingerprintMode);
        this.confirmView.setOnClickListener(this.confirmListener);
        this.cancelView.setOnClickListener(this.cancelListener);
        this.messageView.setOnClickListener(this.extraListener);
        this.confirmView.setText(this.confirmText);
        this.cancelView.setText(this.cancelText);
        this.messageView.setText(this.message);
        this.titleView.setText(this.title);
        if (this.titleColor != 0) {
            this.titleView.setTextColor(this.titleColor);
        }
    }
}

/*
 * A promotion pop-up that binds its views from one layout, wires a close button and an action
 * button to caller-supplied listeners, and sizes its window to its content. The constructor does
 * all of the setup, so the public view fields are ready for callers to fill once it returns. The
 * listeners and the promotion are read only when a button is tapped, so they may be set after
 * construction. getDialogType picks one of three fixed type numbers from two checks in
 * LiveCommerceUtils.
 */
package com.bytedance.android.livesdk.livecommerce.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.bytedance.android.livesdk.livecommerce.model.PromotionInfo;
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils;
import com.bytedance.android.livesdk.livecommerce.view.ECNetImageView;
import com.bytedance.android.livesdk.livecommerce.view.ECPriceView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ECFlashPromotionDialog extends AppCompatDialog {
    public static ChangeQuickRedirect changeRedirect;
    public ECNetImageView bannerImage;
    public TextView actionView;
    private ImageView closeButton;
    /**
     * Optional. While it is null a tap on the close button does nothing, and the button never
     * dismisses the dialog by itself.
     */
    public CloseListener onCloseListener;
    /**
     * Optional. It receives the promotion's text and this dialog when the action view is tapped.
     */
    public BuyListener onBuyListener;
    public ECNetImageView logoImage;
    /**
     * Its text field is read on each action tap while a buy listener is set, so it must be
     * assigned before such a tap.
     */
    public PromotionInfo promotion;
    public TextView subtitleView;
    public TextView titleView;
    public ECPriceView priceView;

    public interface BuyListener {
        void onBuy(String str, DialogInterface dialogInterface);
    }

    public interface CloseListener {
        void onClose(DialogInterface dialogInterface);
    }

    public ECFlashPromotionDialog(Context context) {
        super(context);
        // If a redirect handles the constructor, no view is bound and every view field stays null.
        if (!PatchProxy.proxy(new Object[]{context}, this, changeRedirect, false, 33248).isSupported) {
            setContentView(2131690470);
            this.bannerImage = (ECNetImageView) findViewById(2131169988);
            this.logoImage = (ECNetImageView) findViewById(2131169804);
            this.titleView = (TextView) findViewById(2131176601);
            this.priceView = (ECPriceView) findViewById(2131167765);
            this.subtitleView = (TextView) findViewById(2131176597);
            this.actionView = (TextView) findViewById(2131176289);
            this.closeButton = (ImageView) findViewById(2131167988);
            // Touches outside the dialog do not cancel it. Closing from the button goes through
            // the close listener instead.
            setCanceledOnTouchOutside(false);
            // The views are null-checked because findViewById returns null when the layout lacks
            // that id. A missing button simply gets no listener.
            if (this.closeButton != null) {
                this.closeButton.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeRedirect;

                    @Override
                    public final void onClick(View view) {
                        if (!PatchProxy.proxy(new Object[]{view}, this, changeRedirect, false, 33246).isSupported) {
                            if (ECFlashPromotionDialog.this.onCloseListener != null) {
                                // Passes the dialog itself as the DialogInterface, so the listener
                                // can dismiss or cancel it.
                                ECFlashPromotionDialog.this.onCloseListener.onClose(ECFlashPromotionDialog.this);
                            }
                        }
                    }
                });
            }
            if (this.actionView != null) {
                this.actionView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeRedirect;

                    @Override
                    public final void onClick(View view) {
                        if (!PatchProxy.proxy(new Object[]{view}, this, changeRedirect, false, 33247).isSupported) {
                            if (ECFlashPromotionDialog.this.onBuyListener != null) {
                                // The promotion text is read at tap time, not when the listener is
                                // installed.
                                ECFlashPromotionDialog.this.onBuyListener.onBuy(ECFlashPromotionDialog.this.promotion.text, ECFlashPromotionDialog.this);
                            }
                        }
                    }
                });
            }
            // Wrap-content window with a transparent background
            if (!PatchProxy.proxy(new Object[]{context}, this, changeRedirect, false, 33249).isSupported) {
                // A separate redirect entry can skip only this window setup, while the views bound
                // above stay in place.
                Window window = getWindow();
                // getWindow can return null, and then the sizing is skipped and the window keeps
                // its theme defaults.
                if (window != null) {
                    LayoutParams attributes = window.getAttributes();
                    attributes.width = -2;
                    attributes.height = -2;
                    window.setAttributes(attributes);
                    // Clearing the decor padding keeps the content flush with the window edges, so
                    // the layout's own size decides the dialog's size.
                    window.getDecorView().setPadding(0, 0, 0, 0);
                    window.setBackgroundDrawableResource(17170445);
                }
            }
        }
    }

    /**
     * Checks isDialogTypeEight first and returns 8, then isDialogTypeSix for 6, and otherwise
     * returns 2. If both checks are true the answer is 8, and a redirect may return any integer
     * instead.
     */
    public int getDialogType() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 33251);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        } else if (LiveCommerceUtils.isDialogTypeEight()) {
            return 8;
        } else {
            return LiveCommerceUtils.isDialogTypeSix() ? 6 : 2;
        }
    }
}

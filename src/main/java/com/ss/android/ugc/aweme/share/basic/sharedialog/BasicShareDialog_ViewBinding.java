/*
 * Binds a BasicShareDialog to its inflated view tree. The constructor routes clicks on a required
 * view to onTouchOutside, and clicks on an optional view to onBackClick. Both views are kept so
 * that unbind can detach their listeners. The target field acts as the bound flag, so a second
 * unbind throws.
 */
package com.ss.android.ugc.aweme.share.basic.sharedialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BasicShareDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private BasicShareDialog target;
    private View touchOutsideView;
    private View backView;

    /**
     * Utils.findRequiredView throws when the id is absent, so every layout bound through this
     * class must contain the outside-touch view.
     */
    public BasicShareDialog_ViewBinding(BasicShareDialog basicShareDialog, View view) {
        this.target = basicShareDialog;
        View findRequiredView = Utils.findRequiredView(view, 2131175372, "method 'onTouchOutside'");
        this.touchOutsideView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void doClick(View view) {
                // When the patch proxy reports the call as handled, the click is consumed and
                // never reaches the dialog.
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 168677).isSupported) {
                    return;
                }
                basicShareDialog.onTouchOutside();
            }
        });
        // The back button is optional in the layout
        View findViewById = view.findViewById(2131165899);
        if (findViewById != null) {
            this.backView = findViewById;
            findViewById.setOnClickListener(new DebouncingOnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void doClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 168678).isSupported) {
                        return;
                    }
                    basicShareDialog.onBackClick();
                }
            });
        }
    }

    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 168679).isSupported) {
            return;
        }
        BasicShareDialog basicShareDialog = this.target;
        // A non-null target means the listeners are still attached, and clearing it first marks
        // the binding as released.
        if (basicShareDialog != null) {
            this.target = null;
            this.touchOutsideView.setOnClickListener(null);
            this.touchOutsideView = null;
            // backView stays null when the layout had no back button, so only a view that was
            // actually found gets its listener removed.
            View view = this.backView;
            if (view != null) {
                view.setOnClickListener(null);
                this.backView = null;
            }
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}

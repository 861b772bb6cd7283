/*
 * An image view whose only added behaviour is on detach: after the normal detach work, it passes
 * itself to LancetHelper.onImageViewDetached. Each step is guarded by a PatchProxy check, so a
 * Robust patch that reports a call as supported replaces the step it guards.
 */
package com.ss.android.ugc.aweme.account.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.lancet.LancetHelper;

public final class ScaleImageView extends AppCompatImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDetachedFromWindow() {
        // If a patch handles the whole method, nothing below runs, so neither the superclass
        // detach nor the helper call happens.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48454).isSupported) {
            return;
        }
        // Hook inserted around the detach call; the helper runs after the view is detached
        if (!PatchProxy.proxy(new Object[]{this}, null, DetachHookRedirect.changeQuickRedirect, true, 48452).isSupported) {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48455).isSupported) {
                super.onDetachedFromWindow();
            }
            LancetHelper.onImageViewDetached(this);
        }
    }

    static final class DetachHookRedirect {
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}

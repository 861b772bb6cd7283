/*
 * Extends SmartImageView so that its rounded style becomes a fixed 2 dp corner radius with
 * center-crop scaling, and so that detaching from the window also notifies LancetHelper. Each
 * override first asks PatchProxy whether it handles the call, and skips its own body if so.
 */
package com.ss.android.ugc.aweme.base.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.lighten.loader.SmartImageView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.lancet.LancetHelper;

public class SmartRoundImageView extends SmartImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SmartRoundImageView(Context context) {
        super(context);
    }

    public SmartRoundImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SmartRoundImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public SmartRoundImageView(Context context, GenericDraweeHierarchy genericDraweeHierarchy) {
        super(context, genericDraweeHierarchy);
    }

    @Override
    public final void applyRoundedStyle() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56920).isSupported) {
            super.applyRoundedStyle();
            // A fresh RoundingParams is installed after the superclass call, so it replaces
            // whatever rounding the superclass set rather than adding to it.
            RoundingParams roundingParams = new RoundingParams();
            // dip2Px scales by screen density, for example 2 dp becomes 6 px at density 3.0.
            roundingParams.setCornersRadius(UIUtils.dip2Px(getContext(), 2.0f));
            getHierarchy().setRoundingParams(roundingParams);
            getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56922).isSupported) {
            // There are three nested proxy checks: the outer one covers the whole method, the
            // middle one is the static hook in DetachRedirectHolder, and the inner one covers only
            // the super call. LancetHelper is still notified when the inner check skips super.
            if (!PatchProxy.proxy(new Object[]{this}, null, DetachRedirectHolder.changeQuickRedirect, true, 56919).isSupported) {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56921).isSupported) {
                    super.onDetachedFromWindow();
                }
                LancetHelper.onViewDetached(this);
            }
        }
    }

    /**
     * Holds only the static redirect that onDetachedFromWindow consults for its detach hook.
     */
    public static final class DetachRedirectHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}

/*
 * A SmartImageView subclass that adds no drawing of its own and only routes its attach and detach
 * callbacks through PatchProxy checks before reaching the parent. On detach, unless a redirect
 * takes over, it calls the parent's onDetachedFromWindow and then LancetHelper.onViewDetached with
 * itself.
 */
package com.ss.android.ugc.aweme.feed.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bytedance.lighten.loader.SmartImageView;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.lancet.LancetHelper;

public class CoverImageView extends SmartImageView {
    public static ChangeQuickRedirect patchRedirect;

    public CoverImageView(Context context) {
        super(context);
    }

    public CoverImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CoverImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public CoverImageView(Context context, GenericDraweeHierarchy genericDraweeHierarchy) {
        super(context, genericDraweeHierarchy);
    }

    @Override
    public void onAttachedToWindow() {
        // A supported redirect replaces the whole method, so the parent's attach work is skipped
        // too.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 107243).isSupported) {
            return;
        }
        super.onAttachedToWindow();
    }

    /**
     * The outer check can skip everything. Otherwise the DetachRedirectHolder redirect decides whether
     * the detach work runs at all.
     */
    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 107245).isSupported) {
            return;
        }
        if (!PatchProxy.proxy(new Object[]{this}, null, DetachRedirectHolder.patchRedirect, true, 107242).isSupported) {
            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 107244).isSupported) {
                super.onDetachedFromWindow();
            }
            // This runs even when the inner redirect has skipped the parent's detach, so
            // LancetHelper is told about this view in both cases.
            LancetHelper.onViewDetached(this);
        }
    }

    /**
     * Holds the static redirect consulted in onDetachedFromWindow with this view as its argument,
     * separate from the class's own patchRedirect.
     */
    public static final class DetachRedirectHolder {
        public static ChangeQuickRedirect patchRedirect;
    }
}

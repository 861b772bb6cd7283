/*
 * Network-error layout that supplies BaseNetErrorLayout with inflated content, the text view found
 * inside it, and a fixed value for getGrayColor.
 */
package com.bytedance.android.livesdk.livecommerce.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ECHostNetErrorLayoutImpl extends BaseNetErrorLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ECHostNetErrorLayoutImpl(Context context) {
        super(context);
    }

    public ECHostNetErrorLayoutImpl(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ECHostNetErrorLayoutImpl(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public final View createView(Context context, ViewGroup viewGroup) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, viewGroup}, this, changeQuickRedirect, false, 34284);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // Inflates into this layout rather than the given parent, which goes unused. With
        // attachToRoot true, inflate returns this layout itself, not the inflated child.
        return LayoutInflater.from(context).inflate(2131690503, this, true);
    }

    @Override
    public final TextView findTextView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34285);
        if (proxy.isSupported) {
            return (TextView) proxy.result;
        }
        // If rootView is not yet set, returns null instead of searching.
        if (this.rootView != null) {
            return (TextView) this.rootView.findViewById(2131176653);
        }
        return null;
    }

    @Override
    public int getGrayColor() {
        return -1;
    }
}

/*
 * Builds the coupon-binding dialog, passes it the room ID, cipher text and notice as arguments,
 * attaches the caller's callback and shows it on the given FragmentManager. At each of these steps
 * PatchProxy is consulted first, and a handled result takes the place of the local logic. The
 * callback is held only through a WeakReference, so the caller must keep its own strong reference
 * for it to be reached later.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.bindcoupon;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.bytedance.android.livesdk.livecommerce.base.ECBaseDialogFragment;
import com.bytedance.android.livesdk.livecommerce.broadcast.bindcoupon.ui.ECBindCouponFragment;
import com.bytedance.android.livesdk.livecommerce.model.CouponInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.List;

public final class BindCouponLauncher {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Receives the list of coupons that were bound.
     */
    public interface BindCouponCallback {
        void onCouponsBound(List<CouponInfo> list);
    }

    /**
     * Returns the shown fragment so the caller can dismiss it later, or null when fragmentManager
     * is null, in which case nothing is created or shown.
     */
    public final ECBaseDialogFragment show(FragmentManager fragmentManager, String roomId, String cipherText,
            String bindNotice, BindCouponCallback bindCouponCallback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[]{fragmentManager, roomId, cipherText, bindNotice, bindCouponCallback}, this,
                quickRedirect, false, 32750);
        if (proxyResult.isSupported) {
            return (ECBaseDialogFragment) proxyResult.result;
        } else if (fragmentManager != null) {
            // Create the fragment with its arguments
            ECBindCouponFragment fragment;
            PatchProxyResult factoryResult = PatchProxy.proxy(new Object[]{roomId, cipherText, bindNotice}, null,
                    ECBindCouponFragment.patch$Redirect, true, 32761);
            if (factoryResult.isSupported) {
                fragment = (ECBindCouponFragment) factoryResult.result;
            } else {
                fragment = new ECBindCouponFragment();
                // Arguments go in a Bundle rather than fields so that they are still there when
                // the system recreates the fragment.
                Bundle bundle = new Bundle();
                bundle.putString("room_id", roomId);
                bundle.putString("cipher_text", cipherText);
                bundle.putString("bind_notice", bindNotice);
                fragment.setArguments(bundle);
            }
            // Hold the callback weakly
            if (!PatchProxy.proxy(new Object[]{bindCouponCallback}, fragment, ECBindCouponFragment.patch$Redirect,
                    false, 32766).isSupported) {
                // An earlier reference is cleared first; if the new callback is null, LISTENER
                // keeps that cleared reference, so its get() returns null and no old callback is
                // reached.
                if (fragment.LISTENER != null) {
                    fragment.LISTENER.clear();
                }
                if (bindCouponCallback != null) {
                    fragment.LISTENER = new WeakReference<>(bindCouponCallback);
                }
            }
            // The tag lets the FragmentManager find this dialog later by name.
            fragment.show(fragmentManager, "bind_coupon_fragment");
            return fragment;
        } else {
            return null;
        }
    }
}

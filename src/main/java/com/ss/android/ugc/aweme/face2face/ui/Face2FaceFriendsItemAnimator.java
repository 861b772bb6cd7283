/*
 * Animates RecyclerView items being added and removed, with fade, scale and depth effects, on top
 * of the package's DefaultItemAnimator. Added items grow from 70% size and zero alpha up to full
 * size, while removed items shrink back to 70% and fade out. Each run puts its holder in
 * addAnimations or removeAnimations, then dispatches the starting and finished callbacks. On end
 * it takes the holder back out and calls dispatchFinishedWhenDone. All add, remove and move
 * durations are set to 150 ms.
 */
package com.ss.android.ugc.aweme.face2face.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.animation.AnimationInterpolator;

public class Face2FaceFriendsItemAnimator extends DefaultItemAnimator {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Interpolator interpolator = new AnimationInterpolator();

    public Face2FaceFriendsItemAnimator() {
        // animateAddImpl and animateRemoveImpl read these values back through getAddDuration and
        // getRemoveDuration, rather than hard-coding them.
        setAddDuration(150);
        setRemoveDuration(150);
        setMoveDuration(150);
    }

    final void animateAddImpl(final ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 95207).isSupported) {
            return;
        }
        final View view = holder.itemView;
        // The item starts invisible at 70% scale and at translationZ -40, which places it below
        // siblings at zero elevation. The animation then raises it back to 0.
        holder.itemView.setAlpha(0.0F);
        holder.itemView.setScaleX(0.7F);
        holder.itemView.setScaleY(0.7F);
        ViewCompat.setTranslationZ(holder.itemView, -40.0F);
        final ViewPropertyAnimator animation = view.animate();
        // ViewPropertyAnimator.translationZ exists only from Lollipop on. On older versions only
        // alpha and scale are animated.
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            animation.translationZ(0.0F);
        }
        // The holder stays in addAnimations from here until onAnimationEnd removes it.
        this.addAnimations.add(holder);
        // OvershootInterpolator makes the scale pass slightly above 1.0 before it settles, which
        // gives the added item a small bounce.
        animation.alpha(1.0F).scaleX(1.0F).scaleY(1.0F).setInterpolator(new OvershootInterpolator()).setDuration(this.getAddDuration()).setListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Cancelling snaps the view to its final visible state, with no leftover fade or
            // shrink. onAnimationEnd still follows a cancel, so the finish callbacks run anyway.
            public final void onAnimationCancel(Animator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 95201).isSupported) {
                    return;
                }
                view.setAlpha(1.0F);
                view.setScaleX(1.0F);
                view.setScaleY(1.0F);
                ViewCompat.setTranslationZ(view, 0.0F);
            }

            public final void onAnimationStart(Animator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 95202).isSupported) {
                    return;
                }
                Face2FaceFriendsItemAnimator.this.dispatchAddStarting(holder);
            }

            public final void onAnimationEnd(Animator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 95203).isSupported) {
                    return;
                }
                // view.animate() returns the view's one shared animator. Clearing this listener
                // first keeps it from firing again for later animations on the same view.
                animation.setListener(null);
                Face2FaceFriendsItemAnimator.this.dispatchAddFinished(holder);
                // The holder is removed from addAnimations before dispatchFinishedWhenDone, so
                // that final check no longer counts this item.
                Face2FaceFriendsItemAnimator.this.addAnimations.remove(holder);
                Face2FaceFriendsItemAnimator.this.dispatchFinishedWhenDone();
            }
        }).start();
    }

    final void animateRemoveImpl(final ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 95206).isSupported) {
            return;
        }
        final View view = holder.itemView;
        final ViewPropertyAnimator animation = view.animate();
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            // The removal reverses the add: the item sinks to -40 translationZ, fades to zero
            // alpha and shrinks to 70%.
            animation.translationZ(-40.0F);
        }
        this.removeAnimations.add(holder);
        animation.setDuration(this.getRemoveDuration()).alpha(0.0F).scaleX(0.7F).scaleY(0.7F).setInterpolator(new OvershootInterpolator()).setListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public final void onAnimationStart(Animator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 95204).isSupported) {
                    return;
                }
                Face2FaceFriendsItemAnimator.this.dispatchRemoveStarting(holder);
            }

            public final void onAnimationEnd(Animator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 95205).isSupported) {
                    return;
                }
                animation.setListener(null);
                // The faded-out view is reset to full alpha, normal scale and zero Z before
                // dispatchRemoveFinished hands the holder back. A cancelled removal also ends
                // here, since no separate cancel handler is set.
                view.setAlpha(1.0F);
                view.setScaleX(1.0F);
                view.setScaleY(1.0F);
                ViewCompat.setTranslationZ(view, 0.0F);
                Face2FaceFriendsItemAnimator.this.dispatchRemoveFinished(holder);
                Face2FaceFriendsItemAnimator.this.removeAnimations.remove(holder);
                Face2FaceFriendsItemAnimator.this.dispatchFinishedWhenDone();
            }
        }).start();
    }
}

/*
 * Runs the RecyclerView add and remove animations for chosen holder types and leaves every other
 * case to DefaultItemAnimator. animateAdd and animateRemove put the view into its start state and
 * queue the holder in a pending list. runPendingAnimations then moves each queued holder to a
 * running list and starts a view animation; that animation's end callback takes the holder off the
 * list, restores the view and reports completion. endAnimation and endAnimations drain both lists
 * early, and isRunning checks all four lists plus the superclass, so queued items move only after
 * RecyclerView calls runPendingAnimations.
 */
package com.ss.android.ugc.aweme.friends.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.jedi.ext.adapter.multitype.MultiTypeViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class CustomItemAnimator extends DefaultItemAnimator {
    /**
     * Hook for the Robust patch library: each PatchProxy.proxy call below lets an installed patch
     * run in place of the method body, and when isSupported is true the patch's result is returned
     * instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holders whose start state is set but whose animation has not begun; animateAdd fills this
     * list and runPendingAnimations or endAnimations empties it.
     */
    private final List<RecyclerView.ViewHolder> pendingAdds = new ArrayList();
    private final List<RecyclerView.ViewHolder> pendingRemoves = new ArrayList();
    /**
     * Holders whose view animation is under way; each one leaves in its onAnimationEnd callback or
     * through endAnimation.
     */
    private final List<RecyclerView.ViewHolder> runningAdds = new ArrayList();
    private final List<RecyclerView.ViewHolder> runningRemoves = new ArrayList();

    /**
     * All three durations are 300 ms; the add and remove values feed setDuration in
     * runPendingAnimations, while the move value is used only by the superclass.
     */
    public CustomItemAnimator() {
        setAddDuration(300);
        setRemoveDuration(300);
        setMoveDuration(300);
    }

    // Notifies listeners that all animations are done once nothing is running any more.
    static void dispatchFinishedIfIdle(CustomItemAnimator animator) {
        if (PatchProxy.proxy(new Object[]{animator}, null, changeQuickRedirect, true, 112915).isSupported) {
            return;
        }
        // isRunning also counts the pending and started custom animations and the default
        // animator, so the finished signal fires only after the last animation of any kind has ended.
        if (!PatchProxy.proxy(new Object[0], animator, changeQuickRedirect, false, 112917).isSupported && !animator.isRunning()) {
            animator.dispatchAnimationsFinished();
        }
    }

    /**
     * Restores the resting state that both custom animations change, so a reused view is not shown
     * faded, shifted or shrunk; it is called on every end, cancel and forced finish.
     */
    public final void resetViewProperties(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 112912).isSupported) {
            return;
        }
        view.setAlpha(1.0f);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
    }

    /**
     * Only AnimatedViewHolder instances take the custom path; others get the default fade-in.
     * Returning true tells RecyclerView that a pending animation exists and runPendingAnimations
     * must be called.
     */
    @Override
    public boolean animateAdd(RecyclerView.ViewHolder viewHolder) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewHolder}, this, changeQuickRedirect, false, 112916);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (!(viewHolder instanceof AnimatedViewHolder)) {
            return super.animateAdd(viewHolder);
        } else {
            viewHolder.itemView.setAlpha(0.0f);
            // The view starts one item height below its place, e.g. a 120 px row begins 120 px
            // lower and rises to 0.
            viewHolder.itemView.setTranslationY((float) viewHolder.itemView.getHeight());
            viewHolder.itemView.setScaleX(0.5f);
            viewHolder.itemView.setScaleY(0.5f);
            this.pendingAdds.add(viewHolder);
            return true;
        }
    }

    /**
     * Unlike animateAdd, MultiTypeViewHolder also takes the custom path here, so such a holder
     * fades in the default way but leaves with the slide-out.
     */
    @Override
    public boolean animateRemove(RecyclerView.ViewHolder viewHolder) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewHolder}, this, changeQuickRedirect, false, 112918);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (!(viewHolder instanceof AnimatedViewHolder) && !(viewHolder instanceof MultiTypeViewHolder)) {
            return super.animateRemove(viewHolder);
        } else {
            // Alpha and the X offset are reset so the slide-out starts from the resting position
            // even if an earlier animation left the view changed.
            viewHolder.itemView.setAlpha(1.0f);
            viewHolder.itemView.setTranslationX(0.0f);
            this.pendingRemoves.add(viewHolder);
            return true;
        }
    }

    /**
     * Finishes one holder at once: the view animation is cancelled first, then whichever custom
     * list held the holder reports it finished and its view is restored. The superclass call
     * handles any default animation for the same holder.
     */
    @Override
    public void endAnimation(RecyclerView.ViewHolder viewHolder) {
        if (PatchProxy.proxy(new Object[]{viewHolder}, this, changeQuickRedirect, false, 112914).isSupported) {
            return;
        }
        viewHolder.itemView.animate().cancel();
        // The || short-circuits, so a holder found in the pending list is not also looked for in
        // the running list; runPendingAnimations moves each holder from one list to the other.
        if (this.pendingAdds.remove(viewHolder) || this.runningAdds.remove(viewHolder)) {
            dispatchAddFinished(viewHolder);
            resetViewProperties(viewHolder.itemView);
        }
        if (this.pendingRemoves.remove(viewHolder) || this.runningRemoves.remove(viewHolder)) {
            dispatchRemoveFinished(viewHolder);
            resetViewProperties(viewHolder.itemView);
        }
        super.endAnimation(viewHolder);
    }

    /**
     * Forces every queued and running animation to its end state at once and reports each one
     * finished.
     */
    @Override
    public void endAnimations() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 112920).isSupported) {
            return;
        }
        // The loops run backwards so that remove(index) never shifts an entry not yet visited.
        for (int size = this.pendingAdds.size() - 1; size >= 0; size--) {
            RecyclerView.ViewHolder viewHolder = this.pendingAdds.get(size);
            resetViewProperties(viewHolder.itemView);
            dispatchAddFinished(viewHolder);
            this.pendingAdds.remove(size);
        }
        for (int size2 = this.pendingRemoves.size() - 1; size2 >= 0; size2--) {
            RecyclerView.ViewHolder viewHolder2 = this.pendingRemoves.get(size2);
            resetViewProperties(viewHolder2.itemView);
            dispatchRemoveFinished(viewHolder2);
            this.pendingRemoves.remove(size2);
        }
        // Running entries go through endAnimation, which removes the holder from runningAdds, so
        // the backward index still points at a valid entry on the next pass.
        for (int size3 = this.runningAdds.size() - 1; size3 >= 0; size3--) {
            endAnimation(this.runningAdds.get(size3));
        }
        for (int size4 = this.runningRemoves.size() - 1; size4 >= 0; size4--) {
            endAnimation(this.runningRemoves.get(size4));
        }
        // Ends whatever the default animator still has queued or running.
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 112919);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (this.pendingAdds.isEmpty() && this.pendingRemoves.isEmpty() && this.runningAdds.isEmpty() && this.runningRemoves.isEmpty() && !super.isRunning()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void runPendingAnimations() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 112913).isSupported) {
            return;
        }
        // The superclass starts its own pending animations first; the custom ones then start at
        // once alongside them rather than after them.
        super.runPendingAnimations();
        if (!this.pendingAdds.isEmpty()) {
            for (int size = this.pendingAdds.size() - 1; size >= 0; size--) {
                RecyclerView.ViewHolder viewHolder = this.pendingAdds.get(size);
                // All queued adds start together with no stagger. Each moves from the pending list
                // to the running list once started.
                this.runningAdds.add(viewHolder);
                // The view animates back to the resting state over getAddDuration (300 ms unless
                // changed) with a decelerating curve.
                viewHolder.itemView.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).translationY(0.0f).setDuration(getAddDuration()).setListener(new AnimatorListenerAdapter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void onAnimationCancel(Animator animator) {
                        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 112906).isSupported) {
                            return;
                        }
                        // A cancelled add only restores the view; removing it from runningAdds and
                        // reporting it finished are left to endAnimation or onAnimationEnd.
                        CustomItemAnimator.this.resetViewProperties(viewHolder.itemView);
                    }

                    @Override
                    public final void onAnimationEnd(Animator animator) {
                        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 112908).isSupported) {
                            return;
                        }
                        animator.getListeners().remove(this);
                        CustomItemAnimator.this.runningAdds.remove(viewHolder);
                        CustomItemAnimator.this.resetViewProperties(viewHolder.itemView);
                        CustomItemAnimator.this.dispatchAddFinished(viewHolder);
                        // This runs last, after the holder has left runningAdds, so isRunning can
                        // see the lists empty when this was the final animation.
                        CustomItemAnimator.dispatchFinishedIfIdle(CustomItemAnimator.this);
                    }

                    @Override
                    public final void onAnimationStart(Animator animator) {
                        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 112907).isSupported) {
                            return;
                        }
                        CustomItemAnimator.this.dispatchAddStarting(viewHolder);
                    }
                }).setInterpolator(new LinearOutSlowInInterpolator());
                // Removing by index from the end keeps the remaining lower indexes valid for the
                // next pass.
                this.pendingAdds.remove(size);
            }
        }
        if (!this.pendingRemoves.isEmpty()) {
            for (int size2 = this.pendingRemoves.size() - 1; size2 >= 0; size2--) {
                RecyclerView.ViewHolder viewHolder2 = this.pendingRemoves.get(size2);
                this.runningRemoves.add(viewHolder2);
                // The view slides left by its own width while fading out, e.g. a 1080 px wide row
                // ends at translationX -1080 with alpha 0.
                viewHolder2.itemView.animate().alpha(0.0f).translationX(-((float) viewHolder2.itemView.getWidth())).setDuration(getRemoveDuration()).setListener(new AnimatorListenerAdapter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void onAnimationCancel(Animator animator) {
                        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 112909).isSupported) {
                            return;
                        }
                        CustomItemAnimator.this.resetViewProperties(viewHolder2.itemView);
                    }

                    @Override
                    public final void onAnimationEnd(Animator animator) {
                        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 112911).isSupported) {
                            return;
                        }
                        animator.getListeners().remove(this);
                        CustomItemAnimator.this.runningRemoves.remove(viewHolder2);
                        // The view is reset after the slide-out so that if RecyclerView reuses it
                        // for another item, it shows at full opacity in place.
                        CustomItemAnimator.this.resetViewProperties(viewHolder2.itemView);
                        CustomItemAnimator.this.dispatchRemoveFinished(viewHolder2);
                        CustomItemAnimator.dispatchFinishedIfIdle(CustomItemAnimator.this);
                    }

                    @Override
                    public final void onAnimationStart(Animator animator) {
                        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 112910).isSupported) {
                            return;
                        }
                        CustomItemAnimator.this.dispatchRemoveStarting(viewHolder2);
                    }
                }).setInterpolator(new LinearOutSlowInInterpolator());
                this.pendingRemoves.remove(size2);
            }
        }
    }
}

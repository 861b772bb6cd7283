/*
 * Queues removals, additions and moves as RecyclerView reports them, then starts them in
 * runPendingAnimations in the order removals, moves, additions. Each holder sits first in a
 * pending list and then, while animating, in a running list; isRunning checks all six lists, and
 * dispatchFinishedWhenDone tells the RecyclerView once every list is empty. Moves are the only
 * animation run here, a translation back to zero; add and remove finish at once unless a subclass
 * overrides their Impl methods, which may use the protected running lists. endAnimation and
 * endAnimations jump any holder to its end state.
 */
package com.ss.android.ugc.aweme.face2face.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator whose add and remove animations are left to subclasses (animateAddImpl,
 * animateRemoveImpl), run once per frame batch. Moves slide the item back from its old place;
 * changes are shown at once.
 */
public class DefaultItemAnimator extends SimpleItemAnimator {
    private final List<ViewHolder> pendingRemovals = new ArrayList<>();
    private final List<ViewHolder> pendingAdditions = new ArrayList<>();
    private final List<ViewHolder> pendingMoves = new ArrayList<>();
    /**
     * Running lists; only moveAnimations is filled in this class, the other two are left for
     * subclasses.
     */
    protected final List<ViewHolder> addAnimations = new ArrayList<>();
    protected final List<ViewHolder> removeAnimations = new ArrayList<>();
    protected final List<ViewHolder> moveAnimations = new ArrayList<>();

    @Override
    public boolean animateRemove(ViewHolder holder) {
        // Cancelling first stops any animation still on the view so the new one starts from its
        // current state; returning true asks RecyclerView to call runPendingAnimations.
        holder.itemView.animate().cancel();
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(ViewHolder holder) {
        holder.itemView.animate().cancel();
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // The current translation counts as part of the start, so a view caught mid-move continues
        // from where it is drawn. Example: fromX 0, toX 100 and translationX 0 give deltaX 100,
        // and the view is shifted to -100 so it still appears at its old place before sliding to
        // 0.
        int deltaX = toX - (fromX + (int) view.getTranslationX());
        int deltaY = toY - (fromY + (int) view.getTranslationY());
        // No distance to travel: reported finished at once, and false means no pending run is
        // needed for it.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        view.setTranslationX(-deltaX);
        view.setTranslationY(-deltaY);
        pendingMoves.add(holder);
        return true;
    }

    @Override
    public boolean animateChange(ViewHolder oldHolder, ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
        // Changes are not animated: the old holder (true) and a distinct new holder (false) are
        // both reported finished right away, and false is returned.
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        for (ViewHolder holder : pendingRemovals) {
            animateRemoveImpl(holder);
        }
        pendingRemovals.clear();
        for (ViewHolder holder : pendingMoves) {
            animateMoveImpl(holder);
        }
        pendingMoves.clear();
        for (ViewHolder holder : pendingAdditions) {
            animateAddImpl(holder);
        }
        pendingAdditions.clear();
    }

    void animateAddImpl(ViewHolder holder) {
        dispatchAddStarting(holder);
        dispatchAddFinished(holder);
        dispatchFinishedWhenDone();
    }

    void animateRemoveImpl(ViewHolder holder) {
        dispatchRemoveStarting(holder);
        dispatchRemoveFinished(holder);
        dispatchFinishedWhenDone();
    }

    private void animateMoveImpl(ViewHolder holder) {
        moveAnimations.add(holder);
        dispatchMoveStarting(holder);
        // withEndAction does not run when the animation is cancelled, which is why endAnimation
        // removes the holder from moveAnimations and reports it itself.
        holder.itemView.animate().translationX(0f).translationY(0f).setDuration(getMoveDuration()).withEndAction(() -> {
            moveAnimations.remove(holder);
            dispatchMoveFinished(holder);
            dispatchFinishedWhenDone();
        }).start();
    }

    @Override
    public void endAnimation(ViewHolder holder) {
        holder.itemView.animate().cancel();
        if (pendingRemovals.remove(holder)) {
            dispatchRemoveFinished(holder);
        }
        if (pendingAdditions.remove(holder)) {
            holder.itemView.setAlpha(1f);
            dispatchAddFinished(holder);
        }
        // A holder may be pending or already running, so both lists are checked; its translation
        // is reset to the end state either way.
        if (pendingMoves.remove(holder) || moveAnimations.remove(holder)) {
            holder.itemView.setTranslationX(0f);
            holder.itemView.setTranslationY(0f);
            dispatchMoveFinished(holder);
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        // Copies are iterated because endAnimation removes holders from the lists being walked.
        for (ViewHolder holder : new ArrayList<>(pendingRemovals)) {
            endAnimation(holder);
        }
        for (ViewHolder holder : new ArrayList<>(pendingAdditions)) {
            endAnimation(holder);
        }
        for (ViewHolder holder : new ArrayList<>(pendingMoves)) {
            endAnimation(holder);
        }
        for (List<ViewHolder> running : List.of(addAnimations, removeAnimations, moveAnimations)) {
            for (ViewHolder holder : new ArrayList<>(running)) {
                endAnimation(holder);
            }
        }
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        return !pendingRemovals.isEmpty() || !pendingAdditions.isEmpty() || !pendingMoves.isEmpty()
                || !addAnimations.isEmpty() || !removeAnimations.isEmpty() || !moveAnimations.isEmpty();
    }

    /** Tells the RecyclerView once no animation is pending or running. */
    void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }
}

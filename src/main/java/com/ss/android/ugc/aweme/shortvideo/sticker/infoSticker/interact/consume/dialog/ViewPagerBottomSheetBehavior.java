/*
 * Extends BottomSheetBehavior so that nested scrolling follows the list of the page on screen.
 * Each layout pass stores the sheet weakly and recomputes the scrolling child, and
 * invalidateScrollingChild can be called again after a page change. The search walks the view
 * tree, but inside a ViewPager it enters only the child lined up with the pager's left padding.
 * The result is written into the superclass's private nestedScrollingChildRef field by reflection.
 */
package com.ss.android.ugc.aweme.shortvideo.sticker.infoSticker.interact.consume.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * Bottom sheet behavior for a sheet holding a ViewPager: the nested scrolling child it follows is
 * the list of the page shown, not the first list found.
 */
public class ViewPagerBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
    private WeakReference<V> sheetRef;

    public ViewPagerBottomSheetBehavior() {
    }

    public ViewPagerBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // The superclass lays out first and sets its own scrolling child, which the lines below
        // then replace.
        boolean handled = super.onLayoutChild(parent, child, layoutDirection);
        // Held weakly so the behavior does not keep the sheet view alive.
        sheetRef = new WeakReference<>(child);
        invalidateScrollingChild();
        return handled;
    }

    /** Finds the scrolling view of the page now shown and lets the sheet follow it. */
    public void invalidateScrollingChild() {
        V sheet = sheetRef == null ? null : sheetRef.get();
        // Before the first layout, or once the sheet has been collected, there is nothing to
        // update.
        if (sheet == null) {
            return;
        }
        // Null when no visible page holds a nested-scrolling view; a reference to null is then
        // stored.
        View scrollingChild = findScrollingChildOfPage(sheet);
        try {
            Field field = BottomSheetBehavior.class.getDeclaredField("nestedScrollingChildRef");
            field.setAccessible(true);
            field.set(this, new WeakReference<>(scrollingChild));
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails at once instead of leaving the old scrolling
            // child in place.
            throw new IllegalStateException(e);
        }
    }

    View findScrollingChildOfPage(View view) {
        // A view with nested scrolling enabled is returned as it is, before any pager or group
        // check.
        if (ViewCompat.isNestedScrollingEnabled(view)) {
            return view;
        }
        if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                // The shown page has a left edge, minus the pager's scrollX, equal to the left
                // padding. Example: with padding 0, pages 1080 wide and scrollX 1080, the page at
                // left 1080 matches.
                if (page.getLeft() - pager.getScrollX() == pager.getPaddingLeft()) {
                    return findScrollingChildOfPage(page);
                }
            }
            // Only the shown page is searched; if no child lines up, as can happen mid-swipe, the
            // pager gives null and the parent's loop moves on to the pager's next sibling.
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth-first search in child order: the first match wins.
                View found = findScrollingChildOfPage(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Fails with IllegalArgumentException instead of returning null when the view is outside a
     * CoordinatorLayout or has another behavior; the cast to V is unchecked at runtime.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> ViewPagerBottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof ViewPagerBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with ViewPagerBottomSheetBehavior");
        }
        return (ViewPagerBottomSheetBehavior<V>) behavior;
    }
}

/*
 * PagerAdapter that keeps page fragments in one FragmentManager under tags built from container id
 * and position. During a ViewPager update, instantiateItem and destroyItem only queue work on one
 * shared transaction and park new non-first pages in lazyItems. setPrimaryItem adds a parked page
 * when it becomes primary, and finishUpdate commits the batch synchronously.
 */
package com.ss.android.ugc.aweme.discover.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Fragment pages that are made only when needed: a page other than the shown one stays "lazy"
 * (created, not added) until the pager loads it, e.g. once it is scrolled partly into view.
 */
public abstract class ABLazyFragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    /**
     * Fragments created but not yet added, by position; a fragment sits either here or in the
     * manager, not both.
     */
    private final SparseArray<Fragment> lazyItems = new SparseArray<>();
    /**
     * One transaction per update batch, opened on demand and cleared by finishUpdate.
     */
    private FragmentTransaction transaction;
    private Fragment currentItem;

    public ABLazyFragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    public boolean isLazyItem(int position) {
        return lazyItems.get(position) != null;
    }

    /** Adds a lazy page to the pager. */
    public Fragment loadLazyItem(ViewGroup container, int position) {
        Fragment fragment = lazyItems.get(position);
        if (fragment == null) {
            return null;
        }
        lazyItems.remove(position);
        // Uses the same tag that instantiateItem looks up, so a page detached later is found and
        // reattached rather than recreated.
        pendingTransaction().add(container.getId(), fragment, makeTag(container.getId(), position));
        return fragment;
    }

    private FragmentTransaction pendingTransaction() {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        return transaction;
    }

    private static String makeTag(int viewId, int position) {
        // E.g. container 100 and position 2 give "lazy:switcher:100:2".
        return "lazy:switcher:" + viewId + ":" + position;
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = fragmentManager.findFragmentByTag(makeTag(container.getId(), position));
        if (fragment != null) {
            // A page detached by destroyItem is still in the manager under its tag, so it is only
            // reattached.
            pendingTransaction().attach(fragment);
            return fragment;
        }
        fragment = getItem(position);
        // Only position 0 while no page has yet been primary is added at once; every other new
        // page waits in lazyItems.
        if (currentItem == null && position == 0) {
            pendingTransaction().add(container.getId(), fragment, makeTag(container.getId(), position));
        } else {
            lazyItems.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // A parked fragment was never added, so it is just forgotten; an added one is detached,
        // which keeps it in the manager for reattachment.
        if (lazyItems.get(position) == object) {
            lazyItems.remove(position);
            return;
        }
        pendingTransaction().detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (isLazyItem(position)) {
            loadLazyItem(container, position);
        }
        // Stays set once any page has been primary, which stops a later position-0 page from being
        // added eagerly.
        currentItem = (Fragment) object;
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (transaction != null) {
            FragmentTransaction done = transaction;
            // The field is cleared before committing so the next batch opens a new transaction;
            // commitNowAllowingStateLoss runs it at once and does not throw after state is saved.
            transaction = null;
            done.commitNowAllowingStateLoss();
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A parked fragment has no view yet, so it matches no page view until it is loaded.
        return ((Fragment) object).getView() == view;
    }
}

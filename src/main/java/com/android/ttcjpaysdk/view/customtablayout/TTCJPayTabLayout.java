package com.android.ttcjpaysdk.view.customtablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of tabs of equal width, each showing its custom view; a tap selects the tab and tells the
 * listeners (the previous tab is unselected first).
 */
public class TTCJPayTabLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);
    }

    public static final class Tab {
        public View customView;
        public int position = -1;
        TTCJPayTabLayout parent;

        public Tab setCustomView(View view) {
            customView = view;
            return this;
        }

        public void select() {
            if (parent != null) {
                parent.selectTab(position);
            }
        }
    }

    /**
     * Shows the page of the selected tab.
     */
    public static class TabPageLink implements OnTabSelectedListener {
        private final ViewPager viewPager;

        public TabPageLink(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        @Override
        public void onTabSelected(Tab tab) {
            viewPager.setCurrentItem(tab.position);
        }

        @Override
        public void onTabUnselected(Tab tab) {
        }
    }

    /**
     * Selects the tab of the page the pager shows.
     */
    public static class TabLayoutOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private final TTCJPayTabLayout tabLayout;

        public TabLayoutOnPageChangeListener(TTCJPayTabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
        public void onPageSelected(int position) {
            tabLayout.selectTab(position);
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int selectedPosition = -1;

    public TTCJPayTabLayout(Context context) {
        this(context, null);
    }

    public TTCJPayTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public Tab newTab() {
        Tab tab = new Tab();
        tab.parent = this;
        return tab;
    }

    /**
     * The first tab added starts selected (no listener is told).
     */
    public void addTab(Tab tab) {
        tab.parent = this;
        tab.position = tabs.size();
        tabs.add(tab);
        if (tab.customView != null) {
            tab.customView.setOnClickListener(v -> selectTab(tab.position));
            addView(tab.customView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (selectedPosition < 0) {
            selectedPosition = 0;
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public void selectTab(int position) {
        if (position < 0 || position >= tabs.size() || position == selectedPosition) {
            return;
        }
        Tab previous = selectedPosition >= 0 ? tabs.get(selectedPosition) : null;
        selectedPosition = position;
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            if (previous != null) {
                listener.onTabUnselected(previous);
            }
            listener.onTabSelected(tabs.get(position));
        }
    }
}

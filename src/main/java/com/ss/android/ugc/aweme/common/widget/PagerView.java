/*
 * One-method contract through which a paging view accepts ViewPager page-change listeners.
 */
package com.ss.android.ugc.aweme.common.widget;

import androidx.viewpager.widget.ViewPager;

/**
 * 可翻页的视图：注册翻页监听
 */
public interface PagerView {
    void addPageChangeListener(ViewPager.OnPageChangeListener listener);
}

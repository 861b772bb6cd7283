/*
 * A vertical RecyclerView used as a pager that reports debug readings about itself. Each obtain
 * method computes one reading, a string or number, when called. getPagerInfo pairs keys with
 * supplier objects that either hold this view or are shared singletons. When scrolling settles,
 * onScrollStateChanged calls logPagerInfo, which invokes its own supplier set in order and writes
 * the results as one log line.
 */
package com.ss.android.ugc.aweme.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.common.utility.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

/**
 * 首页上下滑的视频翻页容器。翻页状态、布局、尺寸等各项由 supplier 在读取时才取值：
 * getPagerInfo 供调用方查看，停住时 logPagerInfo 打一条调试日志
 */
public class VerticalViewPager extends RecyclerView {

    public VerticalViewPager(Context context) {
        super(context);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 当前翻页状态：选中页和滑动状态 */
    Object obtainPagerState() {
        // Reads e.g. "current=2,scrollState=0"; current is -1 (NO_POSITION) while no page is fully
        // on screen.
        return "current=" + currentItem() + ",scrollState=" + getScrollState();
    }

    /** 页数 */
    Object obtainPagerExtras() {
        // No adapter counts as zero pages.
        return getAdapter() == null ? 0 : getAdapter().getItemCount();
    }

    /** 可见页范围和子视图数 */
    Object obtainPagerLayout() {
        // The cast requires the layout manager, when one is set, to be a LinearLayoutManager; only
        // a missing one yields the "no layout" text.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager == null) {
            return "no layout";
        }
        return "first=" + layoutManager.findFirstVisibleItemPosition()
                + ",last=" + layoutManager.findLastVisibleItemPosition() + ",children=" + getChildCount();
    }

    /** 尺寸和触摸阈值 */
    Object obtainPagerMetrics() {
        // Size in pixels plus the device's scaled touch slop, e.g. "1080x2340,touchSlop=24".
        return getWidth() + "x" + getHeight() + ",touchSlop=" + ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /** 全局滚动摩擦系数 */
    static Object obtainGlobalConfig() {
        // This and the next two readings are process-wide values that do not depend on any pager,
        // which is why they are static.
        return ViewConfiguration.getScrollFriction();
    }

    /** 全局点击判定时长 */
    static Object obtainGlobalOption() {
        return ViewConfiguration.getTapTimeout();
    }

    /** 全局动画时长倍率 */
    static Object obtainGlobalSetting() {
        return ValueAnimator.getDurationScale();
    }

    /** 完整显示的页，没有时为 NO_POSITION */
    public int currentItem() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        // Mid-swipe, when two pages share the screen, findFirstCompletelyVisibleItemPosition
        // returns NO_POSITION, so callers must handle -1 even with a layout manager set.
        return layoutManager == null ? NO_POSITION : layoutManager.findFirstCompletelyVisibleItemPosition();
    }

    public Map<String, Function0> getPagerInfo() {
        // A new LinkedHashMap on each call keeps keys in insertion order, state first and setting
        // last, and lets a caller change its map without affecting others.
        Map<String, Function0> info = new LinkedHashMap<>();
        info.put("state", new VerticalPagerStateSupplier(this));
        info.put("extras", new VerticalPagerExtrasSupplier(this));
        info.put("layout", new VerticalPagerLayoutSupplier(this));
        info.put("metrics", new VerticalPagerMetricsSupplier(this));
        // The three global entries use one shared instance each, as their readings do not depend
        // on this view.
        info.put("config", VerticalPagerGlobalConfigSupplier.INSTANCE);
        info.put("option", VerticalPagerGlobalOptionSupplier.INSTANCE);
        info.put("setting", VerticalPagerGlobalSettingSupplier.INSTANCE);
        return info;
    }

    private void logPagerInfo() {
        // Built anew on every idle event; the per-view suppliers hold this view, and the global
        // ones are singletons.
        Function0[] suppliers = {new VerticalPagerStateAltSupplier(this), new VerticalPagerLayoutAltSupplier(this),
                new VerticalPagerMetricsAltSupplier(this), VerticalPagerGlobalConfigAltSupplier.INSTANCE,
                VerticalPagerGlobalOptionAltSupplier.INSTANCE, VerticalPagerGlobalSettingAltSupplier.INSTANCE};
        StringBuilder builder = new StringBuilder("pager idle:");
        for (Function0 supplier : suppliers) {
            // Each result is appended after a single space, in array order, onto the fixed prefix.
            builder.append(' ').append(supplier.invoke());
        }
        Logger.d("VerticalViewPager", builder.toString());
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the settle into SCROLL_STATE_IDLE logs; dragging and settling states just pass
        // through to super.
        if (state == SCROLL_STATE_IDLE) {
            logPagerInfo();
        }
    }
}

/*
 * A/B switch with a single group, ENABLED (true), which is also its default.
 */
package com.ss.android.ugc.aweme.feed.feedwidget.widgetcore;

import com.bytedance.ies.abmock.annotations.ABKey;
import com.bytedance.ies.abmock.annotations.Group;

/**
 * 视频条目 widget 是否异步初始化（key widget_open）
 */
@ABKey("widget_open")
public final class WidgetAsyncAB {
    @Group(isDefault = true)
    public static final boolean ENABLED = true;
}

/*
 * Singleton whose switch is read once, when the class initializes, from ABMockManager under
 * feed_monitor_disabled with false as the default. Later changes to that value are not seen.
 * Reached via companion.getInstance().
 */
package com.ss.android.ugc.aweme.feed.monitor;

import com.bytedance.ies.abmock.ABMockManager;

/**
 * 首页流性能监控的总开关
 */
public class FeedMonitor {
    public static final Companion companion = new Companion();
    private static final FeedMonitor INSTANCE = new FeedMonitor();

    public final boolean disabled;

    private FeedMonitor() {
        disabled = ABMockManager.getInstance().getBooleanValue(FeedMonitor.class, false, "feed_monitor_disabled", 0, false);
    }

    public static final class Companion {
        public FeedMonitor getInstance() {
            return INSTANCE;
        }
    }
}

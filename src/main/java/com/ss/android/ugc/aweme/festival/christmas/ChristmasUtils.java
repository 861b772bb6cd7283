/*
 * Holds the view tag key for the festive like icon and a static flag set by ensureInit; no code
 * here ever clears the flag.
 */
package com.ss.android.ugc.aweme.festival.christmas;

import com.ss.android.ugc.aweme.R;

/**
 * 节日点赞图标：图标 View 上以 TAG_KEY 标记是否正在用节日图标
 */
public class ChristmasUtils {
    public static final int TAG_KEY = R.id.feed_christmas_digg_tag;
    private static boolean initialized;

    public static void ensureInit() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}

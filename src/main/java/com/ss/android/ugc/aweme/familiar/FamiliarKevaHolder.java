/*
 * Keeps local counters in the private "familiar" preferences file: a stored maximum story count
 * and show counts for two hints, each missing value reading as 0.
 */
package com.ss.android.ugc.aweme.familiar;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ies.ugc.appcontext.AppContextManager;

/**
 * 熟人/日常相关的本地计数
 */
public class FamiliarKevaHolder {
    /**
     * Opened once when the class loads, so the application context must already be available by
     * then.
     */
    public static final SharedPreferences keva = AppContextManager.INSTANCE.getApplicationContext()
            .getSharedPreferences("familiar", Context.MODE_PRIVATE);

    /** 今天或历史上单日发日常的最多条数 */
    public static int getTodayOrHistoryDayMaxStoryPublishCount() {
        return keva.getInt("story_publish_max_count", 0);
    }

    /** 竖排进度条"还有更多"提示出过几次 */
    public static int getBubbleShowTimes() {
        return keva.getInt("story_bubble_show_times", 0);
    }

    public static void incrBubbleShowTimes() {
        // Reads the count, adds one and writes it with apply, which saves to disk asynchronously
        // while the new value is readable at once.
        keva.edit().putInt("story_bubble_show_times", getBubbleShowTimes() + 1).apply();
    }

    /** 日常左右滑引导出过几次 */
    public static int getStorySwipeGuideShowTimes() {
        return keva.getInt("story_swipe_guide_show_times", 0);
    }

    public static void increaseStorySwipeGuideShowTimes() {
        keva.edit().putInt("story_swipe_guide_show_times", getStorySwipeGuideShowTimes() + 1).apply();
    }
}

/*
 * Singleton answering screen-adaptation queries; isBottomAdapted is a constant false.
 */
package com.ss.android.ugc.aweme.adaptation;

/**
 * 屏幕适配状态。本应用的视频不延伸到底部 tab 之下，底部未做适配
 */
public class AdaptationManager {
    private static final AdaptationManager INSTANCE = new AdaptationManager();

    public static AdaptationManager getInstance() {
        return INSTANCE;
    }

    public boolean isBottomAdapted() {
        return false;
    }
}

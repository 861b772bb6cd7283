/*
 * Reads the familiar_startup_video_status value from the experiment manager on every call; each
 * getter compares it with one constant, so any other value makes both false.
 */
package com.ss.android.ugc.aweme.familiar.experiment

import com.bytedance.ies.abmock.ABMockManager

/**
 * 冷启动进好友页时首个视频是否先停着：1 启动时停住，2 一直停到用户操作
 */
object FamiliarStartupVideoStatusStrategy {
    private fun value(): Int =
        ABMockManager.getInstance().getIntValue(FamiliarStartupVideoStatusStrategy::class.java, true, "familiar_startup_video_status", 31744, 0)

    @JvmStatic
    fun getNeedPauseVideo(): Boolean = value() == 2

    @JvmStatic
    fun isCurrentStartupPause(): Boolean = value() == 1
}

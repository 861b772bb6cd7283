/*
 * Singleton that counts, for each dialog type, how many times it was recorded.
 */
package com.ss.android.ugc.aweme.im.sdk.utils

/**
 * 记下用户点了确认的弹窗类型（每种的次数）
 */
class DialogTypeRecorder private constructor() {
    private val counts = mutableMapOf<Int, Int>()

    /**
     * Synchronized, so concurrent calls do not lose an increment. The first record of a type
     * stores 1, because a missing entry counts as 0.
     */
    @Synchronized
    fun record(type: Int) {
        counts[type] = (counts[type] ?: 0) + 1
    }

    companion object {
        private val INSTANCE = DialogTypeRecorder()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}

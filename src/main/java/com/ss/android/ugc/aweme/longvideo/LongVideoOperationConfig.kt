/*
 * Reports whether the operation content should show. The result is true only when the AB value
 * read under is_show_long_video_operation equals LongVideoShowOperationAB.TASK.
 */
package com.ss.android.ugc.aweme.longvideo

import com.bytedance.ies.abmock.ABMockManager

class LongVideoOperationConfig {
    companion object {
        @JvmStatic
        fun isShowOperation(): Boolean {
            return (ABMockManager.getInstance()
                .getIntValue(
                    LongVideoShowOperationAB::class.java,
                    true,
                    "is_show_long_video_operation",
                    31744,
                    0
                ) == LongVideoShowOperationAB.TASK)
        }
    }
}

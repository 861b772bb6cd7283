/*
 * Groups for the is_show_long_video_operation experiment: TASK_NONE (0) is the default group, and
 * TASK is 1.
 */
package com.ss.android.ugc.aweme.longvideo

import com.bytedance.ies.abmock.annotations.ABKey
import com.bytedance.ies.abmock.annotations.Group

@ABKey("is_show_long_video_operation")
object LongVideoShowOperationAB {
    @Group(isDefault = true)
    const val TASK_NONE = 0

    @Group
    const val TASK = 1
}

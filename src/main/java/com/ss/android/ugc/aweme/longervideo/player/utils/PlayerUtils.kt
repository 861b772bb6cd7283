/*
 * A plain type check on the activity; a null activity gives false.
 */
package com.ss.android.ugc.aweme.longervideo.player.utils

import android.app.Activity
import com.ss.android.ugc.aweme.longervideo.player.FullScreenActivity

object PlayerUtils {
    fun isFullScreenActivity(activity: Activity?): Boolean = activity is FullScreenActivity
}

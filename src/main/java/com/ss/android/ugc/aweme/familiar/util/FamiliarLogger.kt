/*
 * Writes debug log lines under the given tag, prefixed with Familiar_.
 */
package com.ss.android.ugc.aweme.familiar.util

import com.bytedance.common.utility.Logger

object FamiliarLogger {
    @JvmStatic
    fun log(tag: String, msg: String) {
        Logger.d("Familiar_$tag", msg)
    }
}

package com.ss.android.ugc.aweme.pendant

/**
 * A pendant the controller hands out: 0 idle, 1 timed, -1 none.
 */
interface Pendant {
    fun getPendantType(): Int
}

package com.ss.android.ugc.aweme.pendant

/**
 * showNow false waits delay milliseconds before the pendant shows.
 */
open class BasePendant(val showNow: Boolean, val delay: Long) : Pendant {

    constructor() : this(true, 0L)

    override fun getPendantType(): Int {
        return -1
    }
}

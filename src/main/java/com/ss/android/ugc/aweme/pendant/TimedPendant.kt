/*
 * Pendant type 1, passing false and the delay to BasePendant.
 */
package com.ss.android.ugc.aweme.pendant

class TimedPendant(delay: Long) : BasePendant(false, delay) {

    override fun getPendantType(): Int {
        return 1
    }

}

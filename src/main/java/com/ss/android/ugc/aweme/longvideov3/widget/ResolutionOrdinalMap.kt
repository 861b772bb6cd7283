package com.ss.android.ugc.aweme.longvideov3.widget

import com.ss.ttvideoengine.Resolution

/**
 * Rank of each Resolution (by ordinal) in the tips: 1 = 480P, 2 = 720P, 3 = 1080P, 0 = no tip text.
 */
object ResolutionOrdinalMap {
    private fun ranks(): IntArray {
        val ranks = IntArray(Resolution.values().size)
        ranks[Resolution.High.ordinal] = 1
        ranks[Resolution.SuperHigh.ordinal] = 2
        ranks[Resolution.ExtremelyHigh.ordinal] = 3
        return ranks
    }

    @JvmField
    val recommendResolution = ranks()

    @JvmField
    val downgradeRecommendResolution = ranks()

    @JvmField
    val resolutionChangeSuccess = ranks()

    @JvmField
    val selectResolution = ranks()
}

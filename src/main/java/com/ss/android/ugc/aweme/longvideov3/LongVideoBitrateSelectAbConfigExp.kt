/*
 * Declares the experiment key under which LongVideoBitrateConfig is read, along with the default
 * start resolution that config uses.
 */
package com.ss.android.ugc.aweme.longvideov3

import com.bytedance.ies.abmock.annotations.ABKey
import com.bytedance.ies.abmock.annotations.Group

@ABKey(value = "player_longvideo_bitrate_select_ab_config")
object LongVideoBitrateSelectAbConfigExp {
    @JvmField
    @Group
    var PLAYER_AUTO_BITRATE_CONFIG: LongVideoBitrateConfig? = null

    const val DEFAULT_RESOLUTION = "720p"
}

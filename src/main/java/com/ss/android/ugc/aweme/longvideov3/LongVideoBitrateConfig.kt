/*
 * Gson-mapped experiment value that sets the long-video start bitrate. bitrate_config holds
 * polynomial coefficients, and start_resolution is the fallback resolution name, 720p by default.
 */
package com.ss.android.ugc.aweme.longvideov3

import com.google.gson.annotations.SerializedName
import com.ss.android.ugc.aweme.video.bitrate.bean.BitrateBean

class LongVideoBitrateConfig {
    @SerializedName("bitrate_config")
    var bitrateConfig: BitrateBean? = null

    @SerializedName("start_resolution")
    var startResolution: String = LongVideoBitrateSelectAbConfigExp.DEFAULT_RESOLUTION
}

package com.ss.android.ugc.aweme.longvideov3.api

import com.google.gson.annotations.SerializedName

/**
 * AB config "long_video_vid_drm_api_host": the hosts the long-video DRM token request may use.
 */
class LongVideoApiHostsConfig {
    @SerializedName("hosts")
    var hosts: List<String>? = null
}

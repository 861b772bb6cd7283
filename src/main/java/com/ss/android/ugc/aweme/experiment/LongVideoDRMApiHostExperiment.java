/*
 * Declares the A/B key long_video_vid_drm_api_host, whose single LongVideoApiHostsConfig group
 * value defaults to null.
 */
package com.ss.android.ugc.aweme.experiment;

import com.bytedance.ies.abmock.annotations.ABKey;
import com.bytedance.ies.abmock.annotations.Group;
import com.ss.android.ugc.aweme.longvideov3.api.LongVideoApiHostsConfig;

@ABKey("long_video_vid_drm_api_host")
public interface LongVideoDRMApiHostExperiment {
    @Group
    LongVideoApiHostsConfig API_HOSTS_CONFIG = null;

}

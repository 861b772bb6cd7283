/*
 * Holds the DRM API host list and picks a start resolution for long videos. On first access the
 * init block reads the hosts from an experiment. It falls back to a fixed list when the read fails
 * or returns no hosts. currentHost is the first entry, and DrmTokenFetcher sends its requests
 * there. selectResolution matches the predicted network speed against a bitrate curve from a
 * second experiment. appendHosts adds the stored hosts to a fetched token.
 */
package com.ss.android.ugc.aweme.longvideov3

import android.text.TextUtils
import com.bytedance.ies.abmock.ABMockManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ugc.aweme.experiment.LongVideoDRMApiHostExperiment
import com.ss.android.ugc.aweme.feed.model.video.PlayTokenAuth
import com.ss.android.ugc.aweme.longvideov3.api.LongVideoApiHostsConfig
import com.ss.android.ugc.aweme.video.PlayerManager
import com.ss.android.ugc.aweme.video.bitrate.bean.BitrateBean
import com.ss.android.ugc.network.NetworkUtils2
import com.ss.ttvideoengine.Resolution

object LongVideoDrmHelper {
    private val hostList = ArrayList<String>()
    var currentHost = ""
        private set

	private var changeQuickRedirect: ChangeQuickRedirect? = null
    init {
		var config: LongVideoApiHostsConfig? = null
        // Any failure while reading the experiment leaves config null, which sends control to the
        // fallback list below.
        try {
            config = ABMockManager.getInstance().getValue(
                LongVideoDRMApiHostExperiment::class.java,
                true,
                "long_video_vid_drm_api_host",
                31744,
                LongVideoApiHostsConfig::class.java)
        } catch (t: Throwable) {
            // 容错
        }
        config?.hosts?.takeIf { it.isNotEmpty() }?.let {
            hostList.addAll(it)
        } ?: run {
            // 此处兜底
            hostList.add("https://vas-lf-x.api.example")
            hostList.add("https://vas-lf-y.api.example")
            hostList.add("https://vas-lf-z.api.example")
            hostList.add("https://vas-hl-x.api.example")
            hostList.add("https://vas-hl-y.api.example")
            hostList.add("https://vas-hl-z.api.example")
            hostList.add("https://i.sdk.example")
        }
        // Both branches leave hostList non-empty, so index 0 always exists.
        currentHost = hostList[0]
    }

    fun selectResolution(player: PlayerManager): Resolution? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(player), this, changeQuickRedirect, false, 135587)
      	if (result.isSupported) {
			return result.result as Resolution?
		}
        // 按照网络状态，结合ab，选择默认分辨率
        val resolutions = player.supportedResolutions()
        var config: LongVideoBitrateConfig? = null
        try {
            config = ABMockManager.getInstance().getValue(LongVideoBitrateSelectAbConfigExp::class.java, true,
                "player_longvideo_bitrate_select_ab_config", 31744, LongVideoBitrateConfig::class.java) as? LongVideoBitrateConfig
        } catch (t: Throwable) {
        }
        // With no supported resolutions or no experiment value there is nothing to choose from, so
        // null is returned.
        if (resolutions == null || config == null) return null
        var initResolution: Resolution? = null
        var maxBitrate = 0
        var matchConfigResolution: Resolution? = null
        val preKbps = NetworkUtils2.getInstance().predictedKbps()
        val bitrateConfig: BitrateBean? = config.bitrateConfig
        var bitrate = 0.0
        if (bitrateConfig != null) {
            // The target bitrate is a cubic in the predicted kbps k: a·k³ + b·k² + c·k + d. For
            // example, coefficients 0, 0, 1000, 0 at 500 kbps give a target of 500000. Without
            // coefficients the target stays 0, and no resolution passes the bitrate test in the
            // loop.
            bitrate = bitrateConfig.cubicCoefficient() * preKbps * preKbps * preKbps +
                    bitrateConfig.quadraticCoefficient() * preKbps * preKbps +
                    bitrateConfig.linearCoefficient() * preKbps +
                    bitrateConfig.constantTerm()
        }
        // Keeps the resolution with the highest bitrate that is still below the target. Separately
        // it remembers the resolution whose name matches startResolution. If none is below the
        // target, the matching one is returned, otherwise null.
        for (am in resolutions) {
            val vl = player.bitrateOf(am)
            if (vl < bitrate && vl > maxBitrate) {
                maxBitrate = vl
                initResolution = am
            }
            if (TextUtils.equals(am.toString(0),
                    config?.startResolution)) {
                matchConfigResolution = am
            }
        }
        if (initResolution == null && matchConfigResolution != null) {
            initResolution = matchConfigResolution
        }
        return initResolution
	}

    fun appendHosts(tokenAuth: PlayTokenAuth) {
      if (PatchProxy.proxy(arrayOf(tokenAuth), this, changeQuickRedirect, false, 135585).isSupported) {
			return
		}
        // Builds a new list with the token's own hosts first and hostList after. Duplicates are
        // kept, and each further call appends hostList again.
        val hosts = ArrayList<String>()
        tokenAuth.hosts?.let {
            hosts.addAll(it)
        }
        hosts.addAll(hostList)
        tokenAuth.hosts = hosts
    }
}

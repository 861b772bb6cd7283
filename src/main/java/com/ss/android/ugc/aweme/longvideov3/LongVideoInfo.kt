/*
 * Holds the data for one long video: selected episode, title, LongAweme, compass info and Video.
 * The collected state is exposed as 0 or 1 but stored as a boolean on the aweme's extraInfo.
 */
package com.ss.android.ugc.aweme.longvideov3

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ugc.aweme.feed.model.Video
import com.ss.android.ugc.aweme.longvideov3.model.CompassInfo
import com.ss.android.ugc.aweme.longvideov3.model.LongAweme

class LongVideoInfo() {
	companion object {

		private var changeQuickRedirect: ChangeQuickRedirect? = null
	}

    var selectedEpisode: Int = 1
    @JvmField
    var title: String = ""
    @JvmField
    var aweme: LongAweme? = null
    @JvmField
    var compassInfo: CompassInfo? = null

    @JvmField
    var video: Video? = null

    fun getCollected(): Int {

		val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 135665)
		if (result.isSupported) {
			return result.result as Int
		}
        // Reads as 0 when aweme or extraInfo is missing.
        return if (aweme?.extraInfo?.isCollected == true) {1} else {0} 
    }

    fun setCollected(collected: Int) {

		if (PatchProxy.proxy(arrayOf(collected), this, changeQuickRedirect, false, 135661).isSupported) {
			return
		}
        // Any value other than 1 clears the flag. With no aweme or extraInfo the call does
        // nothing.
        aweme?.extraInfo?.let {
            it.isCollected = collected == 1
        }
    }

    fun getAlbumId(): String {

		val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 135662)
		if (result.isSupported) {
			return result.result as String
		}
        // Returns an empty string when aweme or episodeInfo is missing.
        return aweme?.episodeInfo?.albumId ?: ""
    }
}

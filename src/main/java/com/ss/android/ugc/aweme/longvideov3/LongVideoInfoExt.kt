/*
 * Extension checks on LongVideoInfo: whether episode selection is supported, and whether the video
 * counts as a TV show.
 */
package com.ss.android.ugc.aweme.longvideov3

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

@JvmName("supportSelectEpisode")
fun LongVideoInfo.supportSelectEpisode(): Boolean {

	val result: PatchProxyResult = PatchProxy.proxy(arrayOf(this), null, changeQuickRedirect, true, 135667)
	if (result.isSupported) {
		return result.result as Boolean
	}
    // Only an explicit true popUp enables episode selection; null counts as false.
    return aweme?.extraInfo?.popUp == true
}
@JvmName("isTvShow")
fun LongVideoInfo.isTvShow(): Boolean {

	val result: PatchProxyResult = PatchProxy.proxy(arrayOf(this), null, changeQuickRedirect, true, 135666)
	if (result.isSupported) {
		return result.result as Boolean
	}
    // A TV show needs albumType 4 and support for episode selection. A missing compassInfo or
    // albumType returns false.
    compassInfo?.albumType?.let {
        if (it != 4) {
            return false
        }
        return supportSelectEpisode()
    }
    return false
}

private var changeQuickRedirect: ChangeQuickRedirect? = null

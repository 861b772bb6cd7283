/*
 * Sends taps on the banner's item, secondary and action views to one handler that reuses
 * AudioRingerState's schema listener. Each listener passes its view and BannerInfo.openSchema
 * along. The handler copies that schema into a fresh BannerInfo and runs the shared click path, so
 * guarding, decoding, flags, tracking and the jump all happen there.
 */
package com.ss.android.ugc.aweme.im.sdk.module.session.banner

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ss.android.ugc.aweme.im.sdk.model.BannerInfo

internal class RingerModeMonitor(
    val layout: ViewGroup,
    val imageView: ImageView,
    val textView: TextView,
    val actionTextView: TextView
) {

    private class BannerItemClickListener(
        private val outer: RingerModeMonitor,
        private val info: BannerInfo
    ):View.OnClickListener {
        override fun onClick(v: View?) {
            // v!! throws NullPointerException if the click arrives with a null view, and the other
            // two listeners do the same.
            outer.onBannerClick(v!!, info.openSchema)
        }
    }

    private class BannerSecondaryClickListener(
        private val outer: RingerModeMonitor,
        private val bannerInfo: BannerInfo
    ):View.OnClickListener {
        override fun onClick(v: View?) {
            outer.onBannerClick(v!!, bannerInfo.openSchema)
        }
    }

    private class BannerActionClickListener(
        private val outer: RingerModeMonitor,
        private val bannerInfo: BannerInfo
    ):View.OnClickListener {
        override fun onClick(v: View?) {
            outer.onBannerClick(v!!, bannerInfo.openSchema)
        }
    }

    /**
     * Opens the URL-encoded schema the way AudioRingerState's banner tap does.
     */
    private fun onBannerClick(view: View, openSchema: String?) {
        // Only openSchema is copied, so tracking receives whatever content type BannerInfo() sets
        // by default.
        val info = BannerInfo().also { it.openSchema = openSchema }
        // A new AudioRingerState is built for each tap, so the conversationId passed to
        // jumpToDeepLink is null.
        AudioRingerState.BannerSchemaClickListener(AudioRingerState(), info).onClick(view)
    }
}

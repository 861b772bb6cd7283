/*
 * Binds one episode row. It marks the row when its eid matches the selected one, loads the cover,
 * builds a title with an inline icon and shows the formatted duration. bind calls
 * getTitleBeforeLength to place the icon and SpanHelper to attach it; each step first lets
 * PatchProxy answer through quickRedirect.
 */
package com.ss.android.ugc.aweme.longvideov3.view

import android.graphics.Color
import android.text.SpannableString
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ies.dmt.ui.widget.DmtTextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.base.ImageLoader
import com.ss.android.ugc.aweme.base.ui.RemoteImageView
import com.ss.android.ugc.aweme.base.ui.RemoteRoundImageView
import com.ss.android.ugc.aweme.longvideov3.feature.LongVideoFeatures
import com.ss.android.ugc.aweme.longvideov3.model.LongAweme

class TVShowEpisodeItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Null when the layout has no view with this id, and bind then skips loading the cover.
     */
    var posterView: RemoteRoundImageView? =
        itemView.findViewById<RemoteRoundImageView>(R.id.iv_tv_show_poster)
    var titleView: DmtTextView = itemView.findViewById<DmtTextView>(R.id.iv_tv_show_title)
    var durationView: DmtTextView =
        itemView.findViewById<DmtTextView>(R.id.iv_tv_show_duration)

    companion object {

        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    fun bind(aweme: LongAweme?, selectedEid: String?) {
        var patch = quickRedirect
        var result = PatchProxy.proxy(arrayOf<Any?>(aweme, selectedEid), this, patch, false, 135910)
        if (result.isSupported) {
            return
        }
        // A missing aweme, episodeInfo or eid compares as null, so such a row is selected exactly
        // when selectedEid is null too.
        itemView.isSelected = aweme?.episodeInfo?.eid == selectedEid
        // Both backgrounds are set explicitly because recycled holders would otherwise keep the
        // previous row's color.
        if (itemView.isSelected) {
            itemView.setBackgroundColor(Color.parseColor("#0FFFFFFF"))
        } else {
            itemView.setBackgroundColor(Color.parseColor("#00FFFFFF"))
        }
        val poster = posterView
        if (poster != null) {
            poster.setUrlModel(aweme?.video?.originCover)
            ImageLoader.bindImage(poster as RemoteImageView, aweme?.video?.originCover, poster.controllerListener)
        }
        // For titleBefore "EP3" and titleAfter "Pilot" this gives "EP3 Pilot"; missing parts
        // become empty strings, leaving only the space.
        val title = SpannableString("${aweme?.extraInfo?.titleBefore ?: ""} ${aweme?.extraInfo?.titleAfter ?: ""}")
        val drawable = ContextCompat.getDrawable(itemView.context, R.drawable.ic_episode_title_icon)
        drawable?.setBounds(0, 0, 39, 36)
        // the icon replaces the space between the two title parts
        val iconStart = getTitleBeforeLength(aweme)
        // For "EP3 Pilot", iconStart is 3 and the range 3 to 4 covers the space; with no
        // titleBefore the range is 0 to 1.
        SpanHelper.applySpan(title, DrawableSpan(drawable!!), iconStart, iconStart + 1, 33)
        titleView.text = title
        val duration = aweme?.video?.duration ?: 0
        // Zero or negative durations show as 0. Other values are divided by 1000 using integer
        // division, so 125400 is passed as 125.
        durationView.text = LongVideoFeatures.formatDuration(if (duration <= 0) 0 else duration / 1000)
    }

    private fun getTitleBeforeLength(aweme: LongAweme?): Int {
        var patch = quickRedirect
        var result = PatchProxy.proxy(arrayOf<Any?>(aweme), this, patch, false, 135909)
        if (result.isSupported) {
            return result.result as Int
        }
        return aweme?.extraInfo?.titleBefore?.length ?: 0
    }

}

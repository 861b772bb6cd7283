/*
 * Adds a portrait episode-selection bar whose title joins two extraInfo strings, shortening the
 * second part when the whole title would exceed 22 characters. bindView inflates the layout into
 * the supplied root and sets the first title. A click posts two actions to dataCenter in order.
 * dataCenter events reach dispatchAction through onChanged; they hide the bar from the first
 * rendered ad frame until the ad ends, fails or is skipped, refresh the title when play info
 * changes, and hide it in landscape. The showOnLandscape flag carries the ad state between these
 * events.
 */
package com.ss.android.ugc.aweme.longvideov3.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.arch.widgets.GenericWidget
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent
import com.ss.android.ugc.aweme.longvideov3.LongVideoInfo

/**
 * 竖屏追剧-选集Widget
 */
class SelectEpisodeWidget(var videoInfo: LongVideoInfo) : GenericWidget(), Observer<WidgetEvent> {
    private lateinit var rootView: ViewGroup
    private lateinit var titleView: TextView

    private var titleText: String? = null

    /**
     * False from the first ad frame until the ad ends, fails or is skipped; it decides whether a
     * switch back to portrait shows the bar.
     */
    private var showOnLandscape: Boolean = true

    /**
     * The 4 counts the separator " ·  ". With titleBefore of 4 characters and titleAfter of 10,
     * the total is 18, which is at most 22, so both parts are kept whole.
     */
    private fun updateTitle() {
        var titleBefore = videoInfo.aweme?.extraInfo?.titleBefore!!
        var titleAfter = videoInfo.aweme?.extraInfo?.titleAfter!!

        // Shorten titleAfter so that the whole title stays within 22 characters
        titleText = if (titleBefore.length + titleAfter.length + 4 <= 22) {
            "$titleAfter ·  $titleBefore"
        } else {
            // Removes the excess from titleAfter. With titleBefore 5 and titleAfter 20, the total
            // is 29 and the excess is 7, so 13 characters are kept, followed by "...".
            var keepLength = titleAfter.length - (titleBefore.length + titleAfter.length + 4 - 22)
            // keepLength drops to 0 or below when titleBefore plus the separator already reaches
            // 22 characters; titleAfter is then kept untruncated.
            if (keepLength > 0 && keepLength <= titleAfter.length) {
                var subTitle = titleAfter.substring(0, keepLength)
                "$subTitle... ·  $titleBefore"
            } else {
                "$titleAfter ·  $titleBefore"
            }
        }

        titleView.setText(titleText)
    }

    override fun bindView(view: View?) {
        rootView = view as ViewGroup
        // The view is inflated without a parent and added to rootView explicitly in the next step.
        var episodeView = LayoutInflater.from(context).inflate(R.layout.widget_select_episode, null, false)
        rootView.addView(episodeView)
        titleView = episodeView.findViewById(R.id.tv_video_title)
        updateTitle()

        episodeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dataCenter.put("ACTION_show_tv_show_select_episode", null)
                dataCenter.put("action_click_episode", null)
            }
        })
    }

    override fun dispatchAction(event: WidgetEvent?) {
        var builder = StringBuilder().apply {
            append("onChange(")
            append(event?.key)
            append(')')
        }
        when (event?.key ?: return) {
            "action_video_ad_on_render_first_frame" -> {
                rootView.visibility = View.GONE
                showOnLandscape = false
            }

            "action_all_video_ad_on_play_completed", "action_video_skip_ad", "action_video_ad_on_play_fail" -> {
                showOnLandscape = true
                // The bar reappears only when the stored landscape flag is explicitly false; if no
                // flag is stored, visibility stays as it was.
                if (dataCenter.get<Any?>("action_is_landscape_mode", null) as Boolean? == false) {
                    rootView.visibility = View.VISIBLE
                }
            }
            "action_long_video_play_info" -> {
                videoInfo = event?.getData<Any>() as LongVideoInfo
                updateTitle()
            }
            "action_is_landscape_mode" -> {
                // Landscape always hides the bar; portrait shows it only when no ad is in
                // progress.
                var isLandscape = event!!.getData<Any>() as Boolean
                if (isLandscape) {
                    rootView.visibility = View.GONE
                } else {
                    if (showOnLandscape) {
                        rootView.visibility = View.VISIBLE
                    } else {
                        rootView.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onChanged(t: WidgetEvent?) {
        dispatchAction(t)
    }

    override fun onStart() {

    }

    override fun onCreate() {
        super.onCreate()
        dataCenter.observe("action_is_landscape_mode", this)
        dataCenter.observe("action_video_ad_on_render_first_frame", this)
        dataCenter.observe("action_all_video_ad_on_play_completed", this)
        dataCenter.observe("action_video_skip_ad", this)
        dataCenter.observe("action_video_ad_on_play_fail", this)
        dataCenter.observe("action_long_video_play_info", this)
    }

    companion object {
        /**
         * Uses the same 22-character rule as updateTitle but has no keepLength check. For ("ab",
         * 21 characters) the total is 27, so the first 16 characters of titleAfter are kept.
         */
        fun formatTitle(titleBefore: String, titleAfter: String): String {
            var totalLength = titleBefore.length + titleAfter.length + 4
            if (totalLength <= 22) {
                return "$titleAfter ·  $titleBefore"
            }
            var subTitle = titleAfter.substring(0, titleAfter.length - (totalLength - 22))
            return "$subTitle... ·  $titleBefore"
        }
    }
}

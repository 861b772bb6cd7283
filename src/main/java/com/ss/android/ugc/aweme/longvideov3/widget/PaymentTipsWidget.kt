/*
 * Shows a payment hint bar during pilot (preview) playback once any pre-roll ad wait has ended,
 * and hides it in landscape, after playback completes, or when another episode is selected.
 * onCreate subscribes the widget to dataCenter keys, and each event reaches dispatchAction through
 * onChanged. bindView inflates the ViewStub, seeds the pilot flag and play info from dataCenter,
 * and then lets refreshHint choose the hint text. The boolean fields are shared state that every
 * event handler reads and updates, and handlers that touch containerView expect bindView to have
 * set it. Tapping the buy tip posts a pay-tip action back to dataCenter.
 */
package com.ss.android.ugc.aweme.longvideov3.widget

import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import com.bytedance.ies.dmt.ui.widget.DmtTextView
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.arch.widgets.GenericWidget
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent
import com.ss.android.ugc.aweme.longvideov3.LongVideoInfo

/**
 * 缴费交互 - 付费提示：试看期间展示
 */
class PaymentTipsWidget(private var videoInfo: LongVideoInfo?) : GenericWidget(), View.OnClickListener {
    private var hintView: DmtTextView? = null
    private var buyTipView: DmtTextView? = null

    private var isPilot = false
    private var isLandscape = false
    private var isPlayingCompleted = false
    /**
     * Starts true, so no hint is shown until one of the ad skip, ad completed or ad request failed
     * events clears it.
     */
    private var isAdPending = true
    /**
     * Set only by the playing event, so rotating back to portrait can restore the bar only if
     * playback had already shown it.
     */
    private var isContainerShown = false

    /**
     * Clears the text and completion flag first. Film text wins over episode text, because the
     * return inside also leaves the whole method. This method can hide the container but never
     * shows it; only the playing event makes it visible.
     */
    private fun refreshHint() {
        hintView?.text = ""
        isPlayingCompleted = false
        if (isPilot && !isAdPending) {
            videoInfo?.aweme?.vipPlayInfo?.text?.filmText?.also {
                hintView?.text = it.portraitPreviewingHint
                return
            }
            videoInfo?.aweme?.vipPlayInfo?.text?.episodeText?.also {
                // Only an explicit false selects the finished-episode hint; true or a null
                // compassInfo falls through to the updating hint.
                if (videoInfo?.compassInfo?.isUpdating == false) {
                    hintView?.text = it.portraitFinishedEpisodePreviewingBuyHint
                } else {
                    hintView?.text = it.portraitUpdatingEpisodePreviewingBuyHint
                }
            }
        } else {
            containerView.visibility = View.GONE
            isContainerShown = false
        }
    }

    override fun bindView(view: View?) {
        super.bindView(view)
        // The stub inflates once here, and containerView and contentView then refer to the same
        // layout.
        containerView = (view as ViewStub).inflate() as LinearLayout
        contentView = containerView

        hintView = containerView.findViewById(R.id.hint)
        buyTipView = containerView.findViewById(R.id.buy_tip)

        containerView.setOnClickListener(this)
        buyTipView?.setOnClickListener(this)

        isPilot = dataCenter.get("action_is_pilot") as Boolean
        videoInfo = dataCenter.get("action_long_video_play_info") as LongVideoInfo?

        refreshHint()
    }

    override fun dispatchAction(event: WidgetEvent?) {
        // A null event returns before any state changes.
        when (event?.key ?: return) {
            "action_is_landscape_mode" -> {
                isLandscape = event?.data as Boolean
                if (isPilot && !isPlayingCompleted && !isAdPending) {
                    // Visible only in portrait after the bar was shown. For example, rotating to
                    // portrait before any playing event keeps it GONE.
                    containerView?.visibility = if ((event?.data as Boolean) || !isContainerShown)
                        View.GONE else View.VISIBLE
                }
            }
            "action_video_on_play_completed" -> {
                if (isPilot) {
                    isPlayingCompleted = true
                    containerView.visibility = View.GONE
                    isContainerShown = false
                }
            }
            "action_is_pilot" -> isPilot = event?.data as Boolean
            "action_long_video_play_info" -> {
                videoInfo = event?.data as LongVideoInfo?
                refreshHint()
            }
            "action_video_skip_ad", "action_all_video_ad_on_play_completed",
            "action_video_ad_request_failed" -> {
                isAdPending = false
                refreshHint()
            }
            "action_on_video_playing" -> {
                isPlayingCompleted = false
                if (isPilot && !isAdPending) {
                    // In landscape the bar stays GONE but is still marked shown, so a later switch
                    // to portrait reveals it.
                    containerView.visibility = if (isLandscape) View.GONE else View.VISIBLE
                    isContainerShown = true
                }
            }
            "action_select_diff_episode", "action_select_episode_next" -> {
                containerView.visibility = View.GONE
                isContainerShown = false
            }
        }
    }

    override fun onChanged(value: WidgetEvent?) {
        dispatchAction(value)
    }

    /**
     * The container also routes clicks here but matches no branch, so its listener only consumes
     * taps without posting anything.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            buyTipView?.id -> {
                dataCenter.put("action_click_pay_tip", null)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        dataCenter.observe("action_is_landscape_mode", this)
        dataCenter.observe("action_video_on_play_completed", this)
        dataCenter.observe("action_is_pilot", this)
        dataCenter.observe("action_long_video_play_info", this)
        dataCenter.observe("action_video_skip_ad", this)
        dataCenter.observe("action_all_video_ad_on_play_completed", this)
        dataCenter.observe("action_video_ad_request_failed", this)
        dataCenter.observe("action_on_video_playing", this)
        dataCenter.observe("action_select_episode_next", this)
        dataCenter.observe("action_select_diff_episode", this)
    }
}

/*
 * Draws a long-video overlay on top of the player: a cover image, a watermark logo, and a
 * network-speed loading tip over a dimming mask. Player events come in through the data center,
 * which calls onChanged, which forwards them to handleEvent. handleEvent then hides or shows the
 * cover, drives the loading loop, records landscape mode and refreshes the watermark. The views
 * are looked up in onViewCreated and are used by almost every other method, so the handlers assume
 * the view has already been created. Every method first asks the patch proxy and returns early
 * when it reports the call as handled.
 */
package com.ss.android.ugc.aweme.longvideov3.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.bytedance.ies.dmt.ui.widget.DmtTextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.arch.widgets.GenericWidget
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent
import com.ss.android.ugc.aweme.base.ImageLoader
import com.ss.android.ugc.aweme.base.ui.AnimatedImageView
import com.ss.android.ugc.aweme.base.ui.RemoteImageView
import com.ss.android.ugc.aweme.base.utils.NetworkStateManager
import com.ss.android.ugc.aweme.longvideov3.LongVideoInfo
import com.ss.android.ugc.aweme.longvideov3.view.LayerView
import com.ss.android.ugc.network.NetworkUtils2

class VideoFunctionalLayerWidget(private var videoInfo: LongVideoInfo,
                                 val eventType: String,
                                 val index: Int,
                                 val layerView: LayerView?
                                 ): GenericWidget(), Observer<WidgetEvent> {
    /**
     * The five lateinit views are assigned only in onViewCreated, and reading one earlier throws.
     */
    private lateinit var mLoadingTips: DmtTextView
    private lateinit var mMask: View
    private lateinit var mCoverImg: AnimatedImageView
    private lateinit var mLogoIcon: RemoteImageView
    private lateinit var mRootView: ViewGroup

    /**
     * Decides whether the loading tip and mask fade in and out or simply switch visibility. It
     * also picks which set of watermark dimensions to use.
     */
    private var landscapeMode = false

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

    }

    /**
     * Uses the main looper, so the loading task always runs on the UI thread and may touch views.
     */
    private val handlerLazy: Lazy<Handler> = lazy { Handler(Looper.getMainLooper()) }

    // Re-runs showLoading every 200ms until hideLoading clears the handler's callbacks
    private val hideTaskLazy: Lazy<Runnable> = lazy {
        object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 136313).isSupported) {
                    return
                }
                showLoading()
            }
        }
    }

    /**
     * Returns the patched handler when the proxy supplies one; otherwise it returns the lazily
     * created main-thread handler.
     */
    private fun getHandler(): Handler {
        val result = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 136323)
        return if (result.isSupported) {
            result.result as Handler
        } else handlerLazy.value

    }

    private fun getHideTask(): Runnable {
        val result = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 136322)
        return if (result.isSupported) {
            result.result as Runnable
        } else hideTaskLazy.value

    }

    /**
     * Clearing every callback and message stops the showLoading repost loop, however many times
     * showLoading has posted itself.
     */
    private fun hideLoading() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 136320).isSupported) {
            return
        }
        getHandler().removeCallbacksAndMessages(null)
        // In portrait both views fade out over 200ms, and they become GONE only when the tip's
        // fade ends. In landscape they disappear at once.
        if (!landscapeMode) {
            val _loadingTips = this.mLoadingTips
            // Cancelling first stops a running fade-in, so it cannot fight the fade-out.
            _loadingTips.animate().cancel()
            _loadingTips.animate()
                    .alpha(0f).setDuration(200).setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animator: Animator?) {
                            if (PatchProxy.proxy(arrayOf<Any?>(animator), this, quickRedirect, false, 136311).isSupported) {
                                return
                            }
                            this@VideoFunctionalLayerWidget.mLoadingTips.visibility = View.GONE
                            this@VideoFunctionalLayerWidget.mMask.visibility = View.GONE
                        }
                    }).start()
            mMask.animate().alpha(0f).setDuration(200).start()
        } else {
            mLoadingTips.visibility = View.GONE
            mMask.visibility = View.GONE
        }
    }

    /**
     * Wraps the widget's root as a ViewGroup, inflates the overlay layout into it, and starts with
     * the cover and logo hidden.
     */
    override fun onViewCreated(view: View?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, quickRedirect, false, 136319).isSupported) {
            return
        }
        mRootView = view as ViewGroup
        // The layout is inflated without a parent and added by hand, so it always becomes the
        // root's last child.
        val funLayerContainer = LayoutInflater.from(activity).inflate(R.layout.layout_long_video_v3_layer_layout, null, false) as FrameLayout
        mRootView.addView(funLayerContainer)
        mCoverImg = funLayerContainer.findViewById<AnimatedImageView>(R.id.cover)
        mCoverImg.visibility = View.GONE
        mLogoIcon = funLayerContainer.findViewById<RemoteImageView>(R.id.iv_logo_icon)
        mLogoIcon.visibility = View.GONE
        mMask = funLayerContainer.findViewById<View>(R.id.view_mask)
        mLoadingTips = funLayerContainer.findViewById<DmtTextView>(R.id.tv_playing_loading_tips)
        // setVideoInfo binds the cover through mCoverImg, so it has to run after the views are
        // found here.
        videoInfo?.let {
            setVideoInfo(it)
        }
    }


    private fun handleEvent(event: WidgetEvent?) {
        if (PatchProxy.proxy(arrayOf<Any?>(event), this, quickRedirect, false, 136315).isSupported) {
            return
        }
        if (event == null || event.key == null) {
            return
        }
        // The cover hides once a frame, an ad frame or resumed playback appears, and shows again
        // when playback completes. Pause, failure, prepare and render-ready all end the loading
        // tip.
        when (event.key) {
            "on_render_first_frame" -> {
                mCoverImg.visibility = View.GONE
            }
            "action_video_on_resume_play" -> {
                mCoverImg.visibility = View.GONE
            }
            "action_video_on_pause_play" -> {
                hideLoading()
            }
            "action_video_on_play_fail" -> {
                hideLoading()
            }
            "action_video_on_prepare_play" -> {
                hideLoading()
            }
            "action_video_on_render_ready" -> {
                hideLoading()
            }
            "action_video_on_play_completed" -> {
                mCoverImg.visibility = View.VISIBLE
            }
            "action_video_on_buffering" -> {
                // The Boolean payload says whether buffering is in progress. True starts the
                // speed-tip loop and false stops it.
                if (event.getData<Boolean>()) {
                    showLoading()
                } else {
                    hideLoading()
                }
            }
            "action_is_landscape_mode" -> {
                // The mode is stored before hideLoading runs, so the tip is hidden the way the new
                // orientation expects.
                landscapeMode = event.getData<Boolean>()
                hideLoading()
                updateWatermarkPos(landscapeMode)
            }
            "action_video_ad_on_render_first_frame" -> {
                mCoverImg.visibility = View.GONE
            }
            "action_all_video_ad_on_play_completed",
            "action_video_ad_request_failed",
            "action_video_skip_ad" -> {
                updateWaterMarkInfo()
            }
            else -> {
            }
        }
    }

    /**
     * Does nothing while the logo is hidden, which is why updateWaterMarkInfo makes the logo
     * visible before calling this. Landscape and non-landscape each take their own height, top
     * margin and right margin from dimension resources.
     */
    private fun updateWatermarkPos(isLandscape: Boolean?) {
        if (PatchProxy.proxy(arrayOf<Any?>(isLandscape), this, quickRedirect, false, 136321).isSupported) {
            return
        }
        if (mLogoIcon.visibility == View.VISIBLE) {
            val params = mLogoIcon.layoutParams as FrameLayout.LayoutParams
            // A null argument counts as non-landscape.
            if (isLandscape == true) {
                params.height = activity.resources.getDimensionPixelSize(2131427880)
                params.topMargin = activity.resources.getDimensionPixelSize(2131427882)
                params.rightMargin = activity.resources.getDimensionPixelSize(2131427881)
                mLogoIcon.layoutParams = params
                return
            }
            params.height = activity.resources.getDimensionPixelSize(2131427879)
            params.topMargin = activity.resources.getDimensionPixelSize(2131427884)
            params.rightMargin = activity.resources.getDimensionPixelSize(2131427883)
            mLogoIcon.layoutParams = params
        }
    }

    private fun updateWaterMarkInfo() {
        // A missing aweme, missing extra info, or a null or empty URL all leave the logo hidden.
        val watermarkUrl = videoInfo.aweme?.extraInfo?.watermarkUrl
        if (!TextUtils.isEmpty(watermarkUrl)) {
            mLogoIcon.visibility = View.VISIBLE
            updateWatermarkPos(landscapeMode)
            ImageLoader.loadImage(mLogoIcon, watermarkUrl)
        } else {
            mLogoIcon.visibility = View.GONE
        }
    }

    /**
     * Replaces the stored info and rebinds the cover to the video's original cover; a null video
     * binds null. The logo is hidden again until the next ad-end event.
     */
    fun setVideoInfo(newVideoInfo: LongVideoInfo) {
        if (PatchProxy.proxy(arrayOf<Any?>(newVideoInfo), this, quickRedirect, false, 136324).isSupported) {
            return
        }
        videoInfo = newVideoInfo
        val video = videoInfo.video
        mCoverImg.bindModel(video?.originCover)
        ImageLoader.bindImage(mCoverImg, video?.originCover, mCoverImg.controllerListener)
        mLogoIcon.visibility = View.GONE
    }

    /**
     * Shows the tip when the network is available and the reported speed is zero or more. It then
     * posts itself again after 200ms, so the loop runs until hideLoading clears the handler.
     */
    fun showLoading() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 136326).isSupported) {
            return
        }
        val networkStateManager = NetworkStateManager.getInstance()
        if (!networkStateManager.isNetworkAvailable()) {
            return
        }
        val mobileSpeed = NetworkUtils2.getNetworkSpeed()
        // A negative speed, like a lost network, returns before the repost and so ends the loop.
        if (mobileSpeed < 0) {
            return
        }
        // The text is set only when the tip becomes visible. Later passes of the loop while it is
        // already visible just reschedule.
        if (mLoadingTips.visibility != View.VISIBLE) {
            mLoadingTips.visibility = View.VISIBLE
            mLoadingTips.text = context.getString(R.string.speed_tip, mobileSpeed)
            if (!landscapeMode) {
                mLoadingTips.alpha = 0f
                mMask.visibility = View.VISIBLE
                mMask.alpha = 0f
                // Clearing the listener stops an earlier fade-out from hiding the tip and mask
                // right after this fade-in begins.
                mLoadingTips.animate().setListener(null).cancel()
                mLoadingTips.animate().alpha(1f).setDuration(200).start()
                mMask.animate().alpha(1f).setDuration(200).start()
            } else {
                mLoadingTips.alpha = 1f
            }
        }
        // Example: buffering starts at 0ms and the tip fades in. The task then runs showLoading
        // again at 200ms, 400ms and so on, until a buffering-false or pause event calls
        // hideLoading.
        getHandler().postDelayed(getHideTask(), 200)
    }

    override fun onChanged(t: WidgetEvent?) {
        handleEvent(t)
    }

    override fun onCreate() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 136318).isSupported) {
            return
        }
        super.onCreate()
        // Each key observed here has a branch in handleEvent, and its events come back through
        // onChanged.
        this.dataCenter
                .observe("action_video_on_play_completed", this)
                .observe("action_video_on_resume_play", this)
                .observe("on_render_first_frame", this)
                .observe("action_video_ad_on_render_first_frame", this)
                .observe("action_video_on_pause_play", this)
                .observe("action_video_on_play_fail", this)
                .observe("action_video_on_prepare_play", this)
                .observe("action_video_on_render_ready", this)
                .observe("action_video_on_buffering", this)
                .observe("action_is_landscape_mode", this)
                .observe("action_video_ad_request_failed", this)
                .observe("action_video_skip_ad", this)
                .observe("action_all_video_ad_on_play_completed", this)
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 136325).isSupported) {
            return
        }
        super.onDestroy()
        // Stops the repost loop so the main handler does not go on calling showLoading after the
        // widget is destroyed.
        hideLoading()
    }
}

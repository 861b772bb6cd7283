package com.ss.android.ugc.aweme.longvideov3.widget

import android.os.Build
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieDrawable
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.common.utility.UIUtils
import com.bytedance.ies.dmt.ui.widget.DmtTextView
import com.gyf.barlibrary.ImmersionBar
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.arch.widgets.GenericWidget
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent
import com.ss.android.ugc.aweme.base.ui.AnimationImageView
import com.ss.android.ugc.aweme.base.utils.UnitUtils
import com.ss.android.ugc.network.NetworkUtils2

class VideoLoadingWidget : GenericWidget(), Observer<WidgetEvent> {
    /**
     * The view passed to onViewCreated. The inflated layout is added to it, and hideContainer and
     * showContainer toggle its visibility.
     */
    private var container: ViewGroup? = null
    private var loadingAnimation: AnimationImageView? = null
    private var countdownText: DmtTextView? = null
    private var logoView: ImageView? = null
    private var closeButton: ImageView? = null
    private var closeIcon: ImageView? = null
    private var copyrightText: DmtTextView? = null
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the widget. It carries the 200 ms refresh of countdownText.
     */
    private val handler = Handler()
    // Re-posts itself through showCountdown() to keep the text refreshed
    private val countdownTask = object : Runnable {
        var quickRedirect: ChangeQuickRedirect? = null

        override fun run() {
            if (!PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 136341).isSupported) {
                showCountdown()
            }
        }
    }
    /**
     * Set true when an ad finishes, fails or is skipped, so the next prepare event starts the
     * animation. Ad first frame and preload clear it. It is only compared with == true, so null
     * acts like false.
     */
    private var pendingVisible: Boolean? = false
    /**
     * True between action_show_device and action_hide_device. While it is set, none of the show
     * paths in onActionChanged make the overlay visible.
     */
    private var deviceShown = false
    /**
     * Gates only the ad-end branch in onActionChanged; action_start_loading does not consult it.
     */
    private var isForbidden = false

    private fun setViewWidth(view: View?, width: Int) {
        if (!PatchProxy.proxy(arrayOf<Any?>(view, width), this, quickRedirect, false, 136345).isSupported) {
            val layoutParams = view?.layoutParams
            if (layoutParams != null) {
                layoutParams.width = width
            }
            // Reassigning layoutParams makes the view request a layout with the new width. A null
            // view leaves everything untouched.
            view?.layoutParams = layoutParams
        }
    }

    private fun hideAnimation() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 136355).isSupported) {
            loadingAnimation?.visibility = View.GONE
            // Cancelling as well as hiding stops the infinitely repeating Lottie playback while it
            // is off screen.
            loadingAnimation?.cancelAnimation()
        }
    }

    private fun showAnimation() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 136349).isSupported) {
            loadingAnimation?.visibility = View.VISIBLE
            loadingAnimation?.playAnimation()
        }
    }

    private fun hideCountdown() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 136357).isSupported) {
            countdownText?.visibility = View.GONE
            // Removing the queued countdownTask breaks the self-reposting loop. Without this,
            // showCountdown would keep making the text visible again.
            handler.removeCallbacks(countdownTask)
        }
    }

    private fun showContainer() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 136353).isSupported) {
            container?.visibility = View.VISIBLE
            // Unlike the ad-end branch, which only sets visibility, this also starts the
            // animation.
            showAnimation()
        }
    }

    override fun onViewCreated(view: View?) {
        if (!PatchProxy.proxy(arrayOf<Any?>(view), this, quickRedirect, false, 136352).isSupported) {
            container = view as ViewGroup
            // The layout is inflated unattached and then added as a child of container. Every view
            // looked up below comes from it.
            val inflate = LayoutInflater.from(activity).inflate(2131691760, null, false)
            container?.addView(inflate)
            loadingAnimation = inflate.findViewById<View>(2131169892) as AnimationImageView?
            loadingAnimation?.setRepeatCount(LottieDrawable.INFINITE)
            loadingAnimation?.setAnimation("long_video_v3_loading_process_lottie.json")
            countdownText = inflate.findViewById<View>(2131176408) as DmtTextView?
            logoView = inflate.findViewById<View>(2131169766) as ImageView?
            closeButton = inflate.findViewById<View>(2131169866) as ImageView?
            closeButton?.setOnClickListener(object : View.OnClickListener {
                var quickRedirect: ChangeQuickRedirect? = null

                override fun onClick(view: View?) {
                    if (!PatchProxy.proxy(arrayOf<Any?>(view), this, quickRedirect, false, 136342).isSupported) {
                        ClickAgent.onClick(view)
                        // Both close controls put the same value. This widget does not observe the
                        // key itself, so the response is left to other observers.
                        dataCenter.put("action_landscape_loading_close", true)
                    }
                }
            })
            closeIcon = inflate.findViewById<View>(2131167988) as ImageView?
            closeIcon?.setOnClickListener(object : View.OnClickListener {
                var quickRedirect: ChangeQuickRedirect? = null

                override fun onClick(view: View?) {
                    if (!PatchProxy.proxy(arrayOf<Any?>(view), this, quickRedirect, false, 136343).isSupported) {
                        ClickAgent.onClick(view)
                        dataCenter.put("action_landscape_loading_close", true)
                    }
                }
            })
            copyrightText = inflate.findViewById<View>(2131176101) as DmtTextView?
            isForbidden = dataCenter.get("action_is_forbidden") as Boolean
            val result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 136354)
            // Keep the close button clear of the navigation bar, at least 16dp
            val navigationBarHeight = if (result.isSupported) {
                result.result as Int
            } else {
                Math.max(ImmersionBar.getNavigationBarHeight(activity), UnitUtils.dp2px(16.0))
            }
            if (!PatchProxy.proxy(arrayOf<Any>(navigationBarHeight), this, quickRedirect, false, 136346).isSupported) {
                val marginLayoutParams = closeButton?.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.leftMargin = navigationBarHeight
                // marginStart exists only from API 17, while leftMargin is always set, so older
                // versions still get the offset.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    marginLayoutParams.marginStart = navigationBarHeight
                }
                closeButton?.layoutParams = marginLayoutParams
            }
        }
    }

    override fun onChanged(widgetEvent: WidgetEvent?) {
        onActionChanged(widgetEvent)
    }

    fun onActionChanged(widgetEvent: WidgetEvent?) {
        if (PatchProxy.proxy(arrayOf<Any?>(widgetEvent), this, quickRedirect, false, 136347).isSupported) {
            return
        }
        // Events without a key are ignored. Each key below matches exactly one registration in
        // onCreate.
        val key = widgetEvent?.key ?: return
        when (key) {
            "action_is_forbidden" -> {
                // The data must be a Boolean. It affects only the ad-end branch below.
                isForbidden = widgetEvent.getData() as Boolean
            }
            "action_all_video_ad_on_play_completed",
            "action_video_skip_ad",
            "action_video_ad_on_play_fail",
            "action_video_ad_request_failed" -> {
                // Shown now, the animation starts once the main video prepares
                if (!deviceShown && !isForbidden) {
                    container?.visibility = View.VISIBLE
                    pendingVisible = true
                }
            }
            "on_render_first_frame" -> {
                // pendingVisible is left as it was, so a later action_video_on_prepare_play can
                // show the container again.
                hideContainer()
            }
            "action_video_ad_on_render_first_frame" -> {
                hideContainer()
                pendingVisible = false
            }
            "action_hide_device" -> {
                deviceShown = false
            }
            "action_preload_long_video" -> {
                hideContainer()
                pendingVisible = false
            }
            "action_video_on_prepare_play" -> {
                // Example: an ad fails, so pendingVisible becomes true; prepare then arrives with
                // no device shown, and the container appears with its animation. If
                // action_show_device came in between, nothing is shown.
                if (pendingVisible == true && !deviceShown) {
                    showContainer()
                }
            }
            "action_on_video_playing" -> {
                // The hide waits 100 ms and is posted on container, so nothing is scheduled when
                // container is null.
                container?.postDelayed(object : Runnable {
                    var quickRedirect: ChangeQuickRedirect? = null

                    override fun run() {
                        if (!PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 136344).isSupported) {
                            hideContainer()
                        }
                    }
                }, 100L)
            }
            "action_show_device" -> {
                deviceShown = true
            }
            "action_show_copyright_restriction" -> {
                // The data must be a String. The notice replaces the logo, the animation and the
                // speed text, but the container's own visibility stays unchanged.
                val copyright = widgetEvent.getData() as String
                if (!PatchProxy.proxy(arrayOf<Any>(copyright), this, quickRedirect, false, 136348).isSupported) {
                    copyrightText?.text = copyright
                    copyrightText?.visibility = View.VISIBLE
                    logoView?.visibility = View.GONE
                    loadingAnimation?.visibility = View.GONE
                    countdownText?.visibility = View.GONE
                }
                // These run outside the PatchProxy check above, so playback and the refresh loop
                // stop even when the view changes are redirected. Otherwise the loop would make
                // countdownText visible again within 200 ms.
                hideAnimation()
                hideCountdown()
            }
            "action_is_landscape_mode" -> {
                val isLandscape = widgetEvent.getData() as Boolean
                if (isLandscape) {
                    closeButton?.visibility = View.VISIBLE
                    closeIcon?.visibility = View.GONE
                    // With TypedValue.COMPLEX_UNIT_DIP these sizes ignore the user's font
                    // scale.
                    countdownText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f)
                    copyrightText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f)
                    // Converted from dp: 349dp at density 2.0 gives 698 px.
                    setViewWidth(copyrightText, UIUtils.dip2Px(context, 349.0f).toInt())
                    val logoParams = logoView?.layoutParams
                    if (logoParams != null) {
                        logoParams.width = activity.resources.getDimensionPixelSize(2131427869)
                    }
                    if (logoParams != null) {
                        logoParams.height = activity.resources.getDimensionPixelSize(2131427868)
                    }
                    val layoutParams = loadingAnimation?.layoutParams
                    if (layoutParams != null) {
                        layoutParams.width = 1200
                    }
                    loadingAnimation?.layoutParams = layoutParams
                    // Returning here skips the portrait settings that follow.
                    return
                }
                closeButton?.visibility = View.GONE
                closeIcon?.visibility = View.VISIBLE
                countdownText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
                copyrightText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
                setViewWidth(copyrightText, UIUtils.dip2Px(context, 213.0f).toInt())
                val logoParams = logoView?.layoutParams
                if (logoParams != null) {
                    logoParams.width = activity.resources.getDimensionPixelSize(2131427870)
                }
                if (logoParams != null) {
                    logoParams.height = activity.resources.getDimensionPixelSize(2131427867)
                }
                val layoutParams = loadingAnimation?.layoutParams
                if (layoutParams != null) {
                    layoutParams.width = 675
                }
                loadingAnimation?.layoutParams = layoutParams
            }
            "action_hide_loading" -> {
                hideContainer()
            }
            "action_start_loading" -> {
                if (!deviceShown) {
                    // Shows the overlay with its animation at once and starts the speed-text loop;
                    // isForbidden is not checked on this path.
                    showContainer()
                    showCountdown()
                }
            }
        }
    }

    /**
     * Reads the current network speed. When the reading is non-negative, it shows the value and
     * re-posts countdownTask for another read in 200 ms. A negative reading ends the loop and
     * leaves the last shown text in place.
     */
    fun showCountdown() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 136358).isSupported) {
            val f = NetworkUtils2.getNetworkSpeed()
            if (f >= 0) {
                countdownText?.visibility = View.VISIBLE
                countdownText?.text = context.getString(2131565123, f)
                handler.postDelayed(countdownTask, 200L)
            }
        }
    }

    fun hideContainer() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 136350).isSupported) {
            // Hiding the container does not stop the speed-text loop; only hideCountdown removes
            // the queued task.
            container?.visibility = View.GONE
            hideAnimation()
        }
    }

    override fun onCreate() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 136351).isSupported) {
            // Each of the sixteen keys below reaches onActionChanged through onChanged.
            super.onCreate()
            dataCenter.observe("on_render_first_frame", this)
            dataCenter.observe("action_video_on_prepare_play", this)
            dataCenter.observe("action_on_video_playing", this)
            dataCenter.observe("action_is_landscape_mode", this)
            dataCenter.observe("action_start_loading", this)
            dataCenter.observe("action_hide_loading", this)
            dataCenter.observe("action_is_forbidden", this)
            dataCenter.observe("action_video_ad_on_render_first_frame", this)
            dataCenter.observe("action_preload_long_video", this)
            dataCenter.observe("action_video_skip_ad", this)
            dataCenter.observe("action_all_video_ad_on_play_completed", this)
            dataCenter.observe("action_video_ad_request_failed", this)
            dataCenter.observe("action_video_ad_on_play_fail", this)
            dataCenter.observe("action_show_copyright_restriction", this)
            dataCenter.observe("action_show_device", this)
            dataCenter.observe("action_hide_device", this)
        }
    }

    override fun onStart() {
    }

    override fun onDestroy() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 136356).isSupported) {
            // Cancels the animation and removes the queued countdownTask, so the handler stops
            // calling showCountdown after destruction.
            super.onDestroy()
            hideAnimation()
            hideCountdown()
        }
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}

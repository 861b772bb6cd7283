/*
 * Drives a video player's overlay tools: a buffering line bar, short text tips, and a brightness
 * and volume bar with an icon that swaps to a disabled look at zero. VideoToolsWidget subscribes
 * to dataCenter keys in onCreate and builds its views in bindView, and onChanged routes each event
 * to a handler. Volume keys and gestures go to a VolumeController or a lazily made
 * VolumeController2, whose callbacks come back through onBrightnessChange and onVolumeStep into
 * updateProgressBar. One Handler holds the delayed hide runnables, and onDestroy clears them.
 * Views are lateinit, so bindView must run before any event touches the bar or icons.
 */
package com.ss.android.ugc.aweme.longvideov3.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.annotation.StringRes
import androidx.lifecycle.Observer

import com.bytedance.ies.dmt.ui.widget.DmtTextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.arch.widgets.GenericWidget
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent
import com.ss.android.ugc.aweme.base.ui.AudioControlView
import com.ss.android.ugc.aweme.base.utils.UnitUtils
import com.ss.android.ugc.aweme.feed.widget.LineProgressBar
import com.ss.android.ugc.aweme.longvideov3.feature.VolumeController
import com.ss.android.ugc.aweme.longvideov3.feature.VolumeController2

/**
 * Each method first passes its arguments to PatchProxy.proxy with changeQuickRedirect; when the
 * result reports isSupported, the method does nothing more.
 */
class VideoToolsWidget : GenericWidget(), Observer<WidgetEvent>, VolumeController2.VolumeCallback {
    private var lineProgressBar: LineProgressBar? = null
    var tipView: DmtTextView? = null
    private var volumeController: VolumeController? = null
    /**
     * Set by a restart event and cleared once the restart tip is shown, so the tip waits for the
     * first rendered frame.
     */
    private var restartPending = false
    private var firstFrameRendered = false
    private var landscape = false
    /**
     * True between action_show_device and action_hide_device; while set, volume key events are
     * ignored.
     */
    private var deviceVisible = false
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mIcon: ImageView
    private lateinit var mIconDisable: ImageView
    private lateinit var mBarLayout: View
    private lateinit var mTopMask: View
    /**
     * Int.MIN_VALUE means no gesture is in progress, so the first change value of a new gesture is
     * always forwarded, even if it equals the previous gesture's last value.
     */
    private var lastBrightness = Int.MIN_VALUE
    private var lastVolume = Int.MIN_VALUE

    private var noOperationMode = false

    /**
     * Lazy so that showTip, hideOverlays and the no-operation exit all post and remove the same
     * Runnable instance; removeCallbacks only matches that instance.
     */
    private val hideTextRunnable = lazy {
        object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 136486).isSupported) {
                    return
                }
                hideTips()
            }
        }
    }

    /**
     * The tip fades in over 200 ms and a hide is posted 3000 ms later. A call while the tip is
     * already visible returns early, so the pending hide is not pushed back and no second hide is
     * posted.
     */
    private fun showTip(@StringRes resId: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(resId), this, changeQuickRedirect, false, 136497).isSupported) {
            return
        }
        // In landscape, tips are only shown in no-operation mode
        if (noOperationMode || !landscape) {
            if (tipView?.visibility == View.VISIBLE) {
                return
            }
            tipView?.apply {
                visibility = View.VISIBLE
                alpha = 0f
                setText(resId)
                animate()
                        ?.alpha(1f)
                        ?.setDuration(200)
                        ?.start()
            }
            if (landscape) {
                mTopMask.apply {
                    visibility = View.VISIBLE
                    alpha = 0f
                    animate()
                            ?.alpha(1f)
                            ?.setDuration(200)
                            ?.start()

                }
                // In landscape the top mask is also faded in, and a null value is put under
                // action_hide_controller in the shared dataCenter.
                dataCenter.put("action_hide_controller", null)
            }
            handler.postDelayed(hideTextRunnable.value, 3000)
        }
    }

    /**
     * Fades the tip and, if shown, the top mask to 0 over 200 ms and sets them GONE when the fade
     * ends. It is reached from the 3 s runnable and from leaving no-operation mode.
     */
    fun hideTips() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 136513).isSupported) {
            return
        }
        tipView?.animate()?.alpha(0f)?.setDuration(200)?.withEndAction {
            tipView?.visibility = View.GONE
        }?.start()
        if (mTopMask.visibility == View.VISIBLE) {
            mTopMask.animate()?.alpha(0f)?.setDuration(200)?.withEndAction {
                mTopMask.visibility = View.GONE
            }?.start()

        }
    }

    /**
     * Fades the bar out over 300 ms and sets it GONE when the fade ends. A view's
     * ViewPropertyAnimator keeps its listener across animate() calls, which is why it is cleared
     * here and in updateProgressBar before each new animation.
     */
    private val hideBarRunnable = lazy {
        object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 136484).isSupported) {
                    return
                }
                mBarLayout.animate().cancel()
                mBarLayout.animate().setListener(null)
                mBarLayout.animate()
                    .alpha(0f)
                    .setDuration(300)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            if (PatchProxy.proxy(arrayOf<Any>(animation), this, changeQuickRedirect, false, 136483).isSupported) {
                                return
                            }
                            mBarLayout.visibility = View.GONE
                        }
                    }).start()
            }
        }
    }

    /**
     * Shows the bar, restarts its 3 s auto-hide, and picks the icon for progress, which is on a
     * 0..1500 scale (the bar max set in bindView); type 1 means volume, anything else brightness.
     * The whole update is skipped while either icon animator runs.
     */
    private fun updateProgressBar(progress: Int, oldProgress: Int, type: Int) {
        if (!PatchProxy.proxy(arrayOf<Any>(progress, oldProgress, type), this, changeQuickRedirect, false, 136512).isSupported) {
            if (disableIconAnimator.value.isRunning || enableIconAnimator.value.isRunning) {
                return
            }
            if (mBarLayout.visibility != View.VISIBLE) {
                mBarLayout.alpha = 0f
                mBarLayout.visibility = View.VISIBLE
            }
            // The listener is cleared before cancel. Otherwise the fade-out's end listener could
            // fire on cancel or on this fade-in and hide the bar again.
            mBarLayout.animate().setListener(null)
            mBarLayout.animate().cancel()
            mBarLayout.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .start()
            handler.removeCallbacks(hideBarRunnable.value)
            handler.postDelayed(hideBarRunnable.value, 3000)
            // mProgressBar.progress is still the previous value here, because the new one is
            // written at the end. Example: the bar shows 600 and progress becomes 0, so the
            // disabled icon animates in if mIcon is visible. If the bar already shows 0, the
            // method returns before the write.
            if (progress == 0) {
                if (type == 1) {
                    mIconDisable.setImageResource(R.drawable.ic_speaker_mute)
                } else {
                    mIconDisable.setImageResource(R.drawable.ic_anq_brightness_disable)
                }
                if (mProgressBar.progress == 0) {
                    return
                }
                if (disableIconAnimator.value.isStarted.not() && mIcon.visibility == View.VISIBLE) {
                    disableIconAnimator.value.start()
                }
            } else if (progress in 750..1500) {
                if (type == 1) {
                    mIcon.setImageResource(R.drawable.ic_speaker)
                } else {
                    mIcon.setImageResource(R.drawable.ic_anq_brightness_half)
                }
                resetIcons()
            } else {
                if (type == 1) {
                    mIcon.setImageResource(R.drawable.ic_speaker_mute_enable)
                } else {
                    mIcon.setImageResource(R.drawable.ic_anq_brightness_enable)
                }
                if (mProgressBar.progress == 0) {
                    if (enableIconAnimator.value.isStarted.not() && mIcon.visibility != View.VISIBLE) {
                        enableIconAnimator.value.start()
                    }
                } else {
                    resetIcons()
                }
            }
            mProgressBar.progress = progress
        }
    }

    /**
     * The restart tip needs both a rendered first frame and a pending restart, and either event
     * can arrive first. Both handlers call this, so the tip appears on whichever comes second.
     */
    private fun showPendingTip() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 136494).isSupported && firstFrameRendered && restartPending) {
            showTip(R.string.restart_play_tip)
            restartPending = false
        }
    }

    /**
     * Registers this widget as the Observer for every key handled in onChanged; onChanged gets no
     * events for keys left out of this list.
     */
    override fun onCreate() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 136498).isSupported) {
            return
        }
        super.onCreate()
        dataCenter.apply {
            observe("on_render_first_frame", this@VideoToolsWidget)
            observe("action_video_on_pause_play", this@VideoToolsWidget)
            observe("action_video_on_play_fail", this@VideoToolsWidget)
            observe("action_video_on_prepare_play", this@VideoToolsWidget)
            observe("action_video_on_render_ready", this@VideoToolsWidget)
            observe("action_video_on_buffering", this@VideoToolsWidget)
            observe("action_is_landscape_mode", this@VideoToolsWidget)
            observe("action_video_on_restart_play", this@VideoToolsWidget)
            observe("action_keycode_volume_down", this@VideoToolsWidget)
            observe("action_keycode_volume_up", this@VideoToolsWidget)
            observe("action_gesture_brightness_change", this@VideoToolsWidget)
            observe("action_gesture_brightness_stop", this@VideoToolsWidget)
            observe("action_gesture_volume_change", this@VideoToolsWidget)
            observe("action_gesture_volume_stop", this@VideoToolsWidget)
            observe("action_last_15_seconds", this@VideoToolsWidget)
            observe("action_hide_device", this@VideoToolsWidget)
            observe("action_show_device", this@VideoToolsWidget)
            observe("enter_no_operation_mode", this@VideoToolsWidget)
            observe("exit_no_operation_mode", this@VideoToolsWidget)
        }
    }

    /**
     * Inflates the tools layout into the given root, which must be a ViewGroup, and assigns every
     * lateinit view. The icon animators and updateProgressBar read these fields, so they must not
     * run before this.
     */
    override fun bindView(v: View?) {
        if (!PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 136500).isSupported) {
            val rootView = v as ViewGroup
            rootView.apply {
                val inflate = LayoutInflater.from(activity).inflate(R.layout.layout_video_tools_widget, null, false)
                this.addView(inflate)
                lineProgressBar = inflate.findViewById(R.id.line_progress_bar)
                tipView = inflate.findViewById(R.id.tv_tips)
                volumeController = VolumeController(inflate.findViewById<AudioControlView>(R.id.audio_view))
                mProgressBar = inflate.findViewById(R.id.progress_bar)
                // 1500 is the scale updateProgressBar expects: brightness values arrive unchanged,
                // and volume steps are multiplied by 100.
                mProgressBar.max = 1500
                mIcon = inflate.findViewById(R.id.iv_progress_icon) as ImageView
                mBarLayout = inflate.findViewById(R.id.layout_bar)
                mIconDisable = inflate.findViewById<View>(R.id.iv_progress_icon_disable) as ImageView
                mTopMask = inflate.findViewById(R.id.view_top_mask)


            }
        }
    }

    /**
     * Created on first use with this widget as its callback, so its brightness and volume results
     * come back through onBrightnessChange and onVolumeStep.
     */
    private val controller = lazy {
        VolumeController2(activity).apply { callback = this@VideoToolsWidget }
    }

    /**
     * Restores the enabled icon state. A cancelled animator leaves translation and alpha midway,
     * so both are set back explicitly.
     */
    private fun resetIcons() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 136502).isSupported) {
            return
        }
        mIconDisable.visibility = View.GONE
        mIcon.visibility = View.VISIBLE
        mIcon.translationX = 0f
        mIcon.alpha = 1f
    }

    /**
     * A null event is ignored. Events carry their payload in data, and each branch casts it to the
     * type that key is handled as: Boolean for buffering and landscape, Int for volume keys,
     * gestures and the tip string resource.
     */
    override fun onChanged(t: WidgetEvent?) {
        if (PatchProxy.proxy(arrayOf<Any?>(t), this, changeQuickRedirect, false, 136495).isSupported) {
            return
        }
        when (t?.key ?: return) {
            "on_render_first_frame" -> {
                firstFrameRendered = true
                showPendingTip()
            }
            "action_video_ad_on_render_first_frame" -> {
                firstFrameRendered = true
                showPendingTip()
            }
            "action_video_on_render_ready" -> {
                lineProgressBar?.hide()
            }
            "action_video_on_pause_play" -> {
                lineProgressBar?.hide()
            }
            "action_video_on_play_fail" -> {
                lineProgressBar?.hide()
            }
            "action_video_on_prepare_play" -> {
                lineProgressBar?.show()
            }
            "action_video_on_buffering" -> {
                if (t.data as Boolean) {
                    lineProgressBar?.show()
                } else {
                    lineProgressBar?.hide()
                }
            }
            "action_video_on_restart_play" -> {
                restartPending = true
                showPendingTip()
            }
            "action_keycode_volume_down" -> {
                // Landscape steps volume through VolumeController2, which reports back into the
                // progress bar. Portrait passes the event's Int to the AudioControlView-based
                // controller.
                if (!deviceVisible) {
                    if (landscape) {
                        controller.value.preVolume()
                    } else {
                        volumeController?.setVolume(t.data as Int, null)
                    }
                }
            }
            "action_keycode_volume_up" -> {
                if (!deviceVisible) {
                    if (landscape) {
                        controller.value.nextVolume()
                    } else {
                        volumeController?.setVolume(t.data as Int, null)
                    }
                }
            }
            "action_is_landscape_mode" -> {
                // Entering landscape hides any visible tip and mask. The tip loses its background,
                // sits 28 dp from the top and has no padding.
                landscape = t.data as Boolean

                if (landscape) {
                    hideOverlays()
                    tipView?.apply {
                        setBackgroundResource(0)
                        (layoutParams as FrameLayout.LayoutParams).let { p ->
                            p.topMargin = UnitUtils.dp2px(28.0)
                            layoutParams = p
                            setPadding(0, 0, 0, 0)
                        }
                    }
                } else {
                    // Leaving landscape stops any icon animation and hides the bar, so it does not
                    // stay on screen in portrait. The tip gets its background back, sits 90 dp
                    // down and has 24/8 dp padding.
                    disableIconAnimator.value.cancel()
                    enableIconAnimator.value.cancel()
                    mBarLayout.visibility = View.GONE
                    tipView?.apply {
                        background = resources.getDrawable(R.drawable.bg_video_tip)
                        (layoutParams as FrameLayout.LayoutParams).let { p ->
                            p.topMargin = UnitUtils.dp2px(90.0)
                            layoutParams = p
                            setPadding(UnitUtils.dp2px(24.0), UnitUtils.dp2px(8.0), UnitUtils.dp2px(24.0), UnitUtils.dp2px(8.0))
                        }
                    }
                }
            }
            "action_gesture_brightness_stop" -> {
                // The gesture-stop events clear the last value and reset VolumeController2, so the
                // next gesture starts fresh.
                lastBrightness = Int.MIN_VALUE
                controller.value.reset()
            }
            "action_gesture_brightness_change" -> {
                changeBrightness(t.data as Int)
            }
            "action_gesture_volume_stop" -> {
                lastVolume = Int.MIN_VALUE
                controller.value.reset()
            }
            "action_gesture_volume_change" -> {
                changeVolume(t.data as Int)
            }
            "action_last_15_seconds" -> {
                // The Int in data is passed to showTip as a string resource id.
                showTip(t.data as Int)
            }
            "action_hide_device" -> {
                deviceVisible = false
            }
            "action_show_device" -> {
                deviceVisible = true
            }
            "enter_no_operation_mode" -> {
                noOperationMode = true
            }
            "exit_no_operation_mode" -> {
                // Leaving no-operation mode cancels the pending auto-hide and hides the tip and
                // mask immediately.
                noOperationMode = false
                handler.removeCallbacks(hideTextRunnable.value)
                hideTips()
            }
        }
    }

    /**
     * Forwards a brightness gesture value only when it differs from the last one sent, so repeated
     * identical events during a drag cause one controller call.
     */
    private fun changeBrightness(diff: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(diff), this, changeQuickRedirect, false, 136496).isSupported) {
            return
        }
        if( lastBrightness != diff) {
            lastBrightness = diff
            controller.value.changeBrightness(diff)
        }
    }

    /**
     * Same filter for volume gestures, using lastVolume.
     */
    private fun changeVolume(diff: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(diff), this, changeQuickRedirect, false, 136511).isSupported) {
            return
        }
        if( lastVolume != diff) {
            lastVolume = diff
            controller.value.changeVolume(diff)
        }
    }


    /**
     * Lazy because building it reads the lateinit icon views. Over 300 ms, mIcon fades out while
     * sliding 40 px right, and mIconDisable fades in while sliding from -40 px to 0. mIconDisable
     * is made visible at start and mIcon is set GONE at end; a cancel leaves both as they are.
     */
    private val disableIconAnimator = lazy {
        AnimatorSet().apply {
            playTogether(
                    ObjectAnimator.ofFloat(mIcon, "alpha", 1f, 0f),
                    ObjectAnimator.ofFloat(mIcon, "translationX", 0f, 40f),
                    ObjectAnimator.ofFloat(mIconDisable, "translationX", -40f, 0f),
                    ObjectAnimator.ofFloat(mIconDisable, "alpha", 0f, 1f))
            duration = 300
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    mIcon.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {
                    mIconDisable.visibility = View.VISIBLE
                }
            })
        }
    }

    /**
     * The reverse of disableIconAnimator: mIcon is made visible at start and slides back in, and
     * mIconDisable slides out to -40 px and is set GONE at end.
     */
    private val enableIconAnimator = lazy {
        AnimatorSet().apply {
            playTogether(
                    ObjectAnimator.ofFloat(mIcon, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(mIcon, "translationX", 40f, 0f),
                    ObjectAnimator.ofFloat(mIconDisable, "translationX", 0f, -40f),
                    ObjectAnimator.ofFloat(mIconDisable, "alpha", 1f, 0f))
            duration = 300
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    mIconDisable.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {
                    mIcon.visibility = View.VISIBLE
                }
            })
        }
    }

    override fun onStart() {

    }

    /**
     * Brightness arrives already on the bar's 0..1500 scale and is passed with type 0.
     */
    override fun onBrightnessChange(newBrightness: Int, oldBrightness: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(newBrightness, oldBrightness), this, changeQuickRedirect, false, 136510).isSupported) {
            return
        }
        updateProgressBar(newBrightness, oldBrightness, 0)
    }

    /**
     * Volume arrives as a step count, so it is multiplied by 100 to fit the bar; a step of 15
     * fills it at 1500.
     */
    override fun onVolumeStep(newVolume: Int, oldVolume: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(newVolume, oldVolume), this, changeQuickRedirect, false, 136501).isSupported) {
            return
        }
        updateProgressBar(newVolume * 100, oldVolume, 1)
    }

    /**
     * Releases both controllers and the line bar, and hides the tip and mask. Passing null to
     * removeCallbacksAndMessages drops every pending hide runnable, so none runs after destroy.
     * Reading controller.value creates the VolumeController2 if it was never used, then releases
     * it.
     */
    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 136515).isSupported) {
            return
        }
        super.onDestroy()
        lineProgressBar?.release()
        volumeController?.release()
        hideOverlays()
        handler.removeCallbacksAndMessages(null)
        controller.value.release()
    }

    /**
     * Hides the tip and mask at once, without fading. The tip's pending auto-hide is removed only
     * when the tip was visible.
     */
    private fun hideOverlays() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 136514).isSupported) {
            return
        }
        tipView?.apply {
            if (visibility == View.VISIBLE) {
                visibility = View.GONE
                this@VideoToolsWidget.handler.removeCallbacks(hideTextRunnable.value)
            }
        }
        if (mTopMask.visibility == View.VISIBLE) {
            mTopMask.visibility = View.GONE
        }
    }

    /**
     * Created with no Looper argument, so it uses the Looper of the thread that constructs the
     * widget. It serves both hide runnables.
     */
    private val handler = Handler()

    /**
     * The redirect passed to every PatchProxy.proxy call in this class; JvmStatic makes it a
     * static field.
     */
    companion object {
        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


}

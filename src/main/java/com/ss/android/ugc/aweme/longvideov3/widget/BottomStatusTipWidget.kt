/*
 * Shows a bottom tip bar during landscape long-video playback. It observes data-center keys for
 * upgrade advice, downgrade advice, switching progress, switch success and play speed, fills a
 * title, a highlighted label and a subtitle, fades the bar in, and hides it three seconds later.
 * onCreate registers the keys, onViewCreated binds the child views, and onWidgetEvent handles
 * every event on the main thread through mainHandler. The animating flag, the allow and cooldown
 * flags and noOperationMode are shared by the event handler, the click listeners and hideRunnable.
 * Clicking a recommended resolution hides the tip and, 300 ms later, puts action_select_resolution
 * into the data center.
 */
package com.ss.android.ugc.aweme.longvideov3.widget

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.ies.dmt.ui.widget.DmtTextView
import com.gyf.barlibrary.ImmersionBar
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.arch.widgets.GenericWidget
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent
import com.ss.android.ugc.aweme.base.utils.UnitUtils
import com.ss.android.ugc.aweme.longvideov3.LongVideoInfo
import com.ss.ttvideoengine.Resolution
import kotlin.math.max

/**
 * The widget is its own Observer, so every key registered in onCreate reaches onWidgetEvent
 * through onChanged.
 */
class BottomStatusTipWidget(
    private val videoInfo: LongVideoInfo,
    private val mEventType: String,
    private val sourceType: Int
) : GenericWidget(), View.OnClickListener, Observer<WidgetEvent> {
    companion object {
        /**
         * This one static field is read by every PatchProxy.proxy call in the file, including
         * those inside the nested listeners and runnables.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Owns both the posted auto-hide and the five-minute downgrade cooldown reset, so onDestroy
     * can drop both with a single call.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Changed only by action_is_landscape_mode. While it is false, onWidgetEvent hides the tip and
     * handles no other key.
     */
    private var landscapeMode = false

    /**
     * Close button for the upgrade tip. It blocks further upgrade tips until
     * on_render_first_frame, cancels the pending auto-hide, and hides the tip at once if it is
     * showing.
     */
    private val recommendDismissListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 135963).isSupported) return
            ClickAgent.onClick(v)
            recommendAllowed = false
            mainHandler.removeCallbacks(hideRunnable)
            if (animating) {
                hideRunnable.run()
            }
        }
    }

    /**
     * Attached to the label of the upgrade tip. It reads the Resolution tag that onWidgetEvent
     * stores on that label.
     */
    private val recommendSwitchListener = ResolutionTagClickListener(this)

    /**
     * Close button for the downgrade tip. It behaves like recommendDismissListener but clears
     * downgradeAllowed.
     */
    private val downgradeDismissListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 135957).isSupported) return
            ClickAgent.onClick(v)
            downgradeAllowed = false
            mainHandler.removeCallbacks(hideRunnable)
            if (animating) {
                hideRunnable.run()
            }
        }
    }

    /**
     * Attached to the label of the downgrade tip.
     */
    private val downgradeSwitchListener = ResolutionClickListener(this)

    /**
     * Inflated on first show and bound to tipView at that moment, so onViewCreated must already
     * have set tipView.
     */
    private val enterAnimator = lazy {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 135960)
        if (result.isSupported) {
            result.result as Animator
        } else {
            AnimatorInflater.loadAnimator(getActivity(), 2131034116).apply {
                setTarget(tipView)
            }
        }
    }
    /**
     * Its end listener sets tipView to GONE, so the bar leaves the layout only once the exit
     * animation has ended.
     */
    private val hideAnimator = lazy {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 135962)
        if (result.isSupported) {
            result.result as Animator
        } else {
            AnimatorInflater.loadAnimator(getActivity(), 2131034118).apply {
                setTarget(tipView)
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 135961).isSupported) return
                        tipView?.visibility = View.GONE
                    }
                })
            }
        }
    }

    private var titleText: DmtTextView? = null
    private var resolutionText: DmtTextView? = null
    private var subtitleText: DmtTextView? = null
    private var closeIcon: ImageView? = null
    /**
     * Container whose left and start margins are pushed past the navigation bar in landscape.
     */
    private var tipContainer: View? = null
    /**
     * Root view of the tip. Its alpha and visibility carry the shown or hidden state.
     */
    private var tipView: View? = null

    /**
     * True from showTipView until hideRunnable starts the exit. Dismiss paths use it to decide
     * whether to hide immediately.
     */
    private var animating = false
    /**
     * Starts true. While false, the speed and switching tips are skipped, and the recommendation
     * and success tips first put enter_no_operation_mode into the data center.
     */
    private var noOperationMode = true

    /**
     * Cleared by the upgrade close button and set again on on_render_first_frame.
     */
    private var recommendAllowed = true
    private var downgradeAllowed = true
    /**
     * Set when a downgrade tip is shown and cleared by a main-handler post five minutes later.
     */
    private var downgradeCooldown = false

    /**
     * Begins the exit. It clears animating and forces alpha 1 and VISIBLE, so the fade-out starts
     * from a fully shown bar even if the enter animation stopped halfway. It is posted by
     * scheduleAutoHide or run directly by the dismiss paths.
     */
    private val hideRunnable = object : Runnable {
        override fun run() {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 135956).isSupported) return
            val widget = this@BottomStatusTipWidget
            if (!PatchProxy.proxy(arrayOf(), widget, changeQuickRedirect, false, 135978).isSupported) {
                animating = false
                tipView?.alpha = 1f
                tipView?.visibility = View.VISIBLE
                val result = PatchProxy.proxy(arrayOf(), widget, changeQuickRedirect, false, 135974)
                ((if (result.isSupported) result.result else hideAnimator.value) as Animator).start()
            }
        }
    }

    /**
     * Removing the old callback first means a new tip extends the display instead of stacking
     * hides. For example, tips at 0 s and 2 s hide at 5 s.
     */
    private fun scheduleAutoHide() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 135977).isSupported) return
        mainHandler.removeCallbacks(hideRunnable)
        showTipView()
        mainHandler.postDelayed(hideRunnable, 3000)
    }

    /**
     * Every tip branch calls this first. It hides the close button and all texts, drops their
     * click listeners, and restores the label to normal white text. This keeps the bold yellow
     * label and close button of an earlier tip from leaking into the next one.
     */
    private fun resetViews() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 135975).isSupported) return
        closeIcon?.visibility = View.GONE
        closeIcon?.setOnClickListener(null)
        titleText?.visibility = View.GONE
        resolutionText?.visibility = View.GONE
        resolutionText?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        resolutionText?.setTextColor(Color.WHITE)
        resolutionText?.setOnClickListener(null)
        subtitleText?.visibility = View.GONE
    }

    /**
     * The order of steps matters. Cancelling a running exit animator fires its end listener, which
     * sets GONE. The VISIBLE set afterwards overrides that, so the tip is shown again.
     */
    private fun showTipView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 135973).isSupported) return
        if (hideAnimator.isInitialized()) {
            hideAnimator.value.cancel()
        }
        animating = true
        // The bar starts fully transparent, so the enter animation begins from alpha 0.
        tipView?.alpha = 0f
        tipView?.visibility = View.VISIBLE
        obtainEnterAnimator().start()
    }

    /**
     * Returns the PatchProxy result when the call is supported, otherwise the lazily inflated
     * enter animator.
     */
    private fun obtainEnterAnimator(): Animator {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 135968)
        return (if (result.isSupported) result.result else enterAnimator.value) as Animator
    }

    /**
     * The tip stays hidden until an event shows it. The lookups cast nullably, so a view that is
     * not found leaves its field null, and later ?. calls skip it.
     */
    override fun onViewCreated(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 135972).isSupported) return
        tipView = view
        tipView?.visibility = View.GONE
        closeIcon = tipView?.findViewById<View>(2131175168) as ImageView?
        titleText = tipView?.findViewById<View>(2131174522) as DmtTextView?
        resolutionText = tipView?.findViewById<View>(2131171582) as DmtTextView?
        subtitleText = tipView?.findViewById<View>(2131167896) as DmtTextView?
        tipContainer = tipView?.findViewById<View>(2131170514)
    }

    /**
     * Landscape state is updated before the gate below, so the event that switches to landscape is
     * itself handled.
     */
    override fun onWidgetEvent(event: WidgetEvent?) {
        if (PatchProxy.proxy(arrayOf(event), this, changeQuickRedirect, false, 135967).isSupported) return
        super.onWidgetEvent(event)
        if ("action_is_landscape_mode" == event?.key) {
            landscapeMode = event?.getData() as Boolean
        }
        // In portrait the tip is hidden and its auto-hide dropped. Every key, including the mode
        // keys and on_render_first_frame, returns here without changing any flag.
        if (!landscapeMode) {
            tipView?.visibility = View.GONE
            mainHandler.removeCallbacks(hideRunnable)
            return
        }

        event?.key + ""
        // The margin is the larger of the navigation bar height and 16 dp. For example, with no
        // navigation bar and 16 dp equal to 48 px, the margin is 48 px.
        val navigationBarHeight = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 135976).let {
            if (it.isSupported) {
                it.result
            } else {
                max(ImmersionBar.getNavigationBarHeight(getActivity()), UnitUtils.dp2px(16.0).toInt())
            }
        } as Int
        // Keep the tip clear of the navigation bar in landscape mode
        if (!PatchProxy.proxy(arrayOf(navigationBarHeight), this, changeQuickRedirect, false, 135966).isSupported) {
            // The cast requires margin layout params on the container. marginStart is set as well
            // on API 17 and above, where that property exists.
            val layoutParams = tipContainer?.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin = navigationBarHeight
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                layoutParams.marginStart = navigationBarHeight
            }
            tipContainer?.layoutParams = layoutParams
        }

        when (event?.key) {
            "action_recommend_resolution" -> {
                // Upgrade tip: a close button plus a clickable yellow label. It is skipped after
                // the close button is used, until the next first frame.
                if (!recommendAllowed) return
                if (!noOperationMode) {
                    dataCenter?.put("enter_no_operation_mode", null)
                }
                resetViews()
                closeIcon?.visibility = View.VISIBLE
                closeIcon?.setOnClickListener(recommendDismissListener)
                titleText?.text = "当前网络环境良好，建议你切换为"
                titleText?.visibility = View.VISIBLE
                var recommendText = ""
                var resolution: Resolution? = null
                (event?.getData() as Resolution?)?.let {
                    // ResolutionOrdinalMap yields a code from the Resolution's ordinal. Code 2
                    // gives the 720P label with tag SuperHigh, and code 3 gives the 1080P label
                    // with tag ExtremelyHigh. Code 1 sets the 480P label but leaves the tag null,
                    // so the click listener ignores that label. Other codes or null data leave the
                    // label empty.
                    when (ResolutionOrdinalMap.recommendResolution[it.ordinal]) {
                        1 -> {
                            recommendText = "高清480P"
                        }
                        2 -> {
                            recommendText = "超清720P"
                            resolution = Resolution.SuperHigh
                        }
                        3 -> {
                            recommendText = "蓝光1080P"
                            resolution = Resolution.ExtremelyHigh
                        }
                    }
                }
                resolutionText?.text = recommendText
                resolutionText?.visibility = View.VISIBLE
                resolutionText?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                // resetViews restores white, so this highlight lasts only for the current tip.
                resolutionText?.setTextColor(Color.parseColor("#FACE15"))
                resolutionText?.tag = resolution
                resolutionText?.setOnClickListener(recommendSwitchListener)
                scheduleAutoHide()
            }
            "action_downgrade_recommend_resolution" -> {
                // The tip is suppressed either by an earlier close-button dismissal or by the
                // cooldown started by the last downgrade tip.
                if (!downgradeAllowed) return
                if (downgradeCooldown) return
                resetViews()
                // Suppress further downgrade tips for five minutes
                downgradeCooldown = true
                // The reset runs through mainHandler, so onDestroy also drops a pending cooldown
                // reset.
                mainHandler.postDelayed({
                    downgradeCooldown = false
                }, 5 * 60 * 1000L)
                if (!noOperationMode) {
                    dataCenter?.put("enter_no_operation_mode", null)
                }
                closeIcon?.visibility = View.VISIBLE
                closeIcon?.setOnClickListener(downgradeDismissListener)
                titleText?.text = "当前网络环境不佳，建议你切换为"
                titleText?.visibility = View.VISIBLE
                var recommendText = ""
                var resolution: Resolution? = null
                (event?.getData() as Resolution?)?.let {
                    // Same code-to-label and tag mapping as the upgrade tip, read from the
                    // downgrade table.
                    when (ResolutionOrdinalMap.downgradeRecommendResolution[it.ordinal]) {
                        1 -> {
                            recommendText = "高清480P"
                        }
                        2 -> {
                            recommendText = "超清720P"
                            resolution = Resolution.SuperHigh
                        }
                        3 -> {
                            recommendText = "蓝光1080P"
                            resolution = Resolution.ExtremelyHigh
                        }
                    }
                }
                resolutionText?.text = recommendText
                resolutionText?.visibility = View.VISIBLE
                resolutionText?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                resolutionText?.setTextColor(Color.parseColor("#FACE15"))
                resolutionText?.tag = resolution
                resolutionText?.setOnClickListener(downgradeSwitchListener)
                scheduleAutoHide()
            }
            "action_resolution_change_success" -> {
                // Success tip: it has no close button and no click target, and it is shown
                // whatever noOperationMode holds.
                if (!noOperationMode) {
                    dataCenter?.put("enter_no_operation_mode", null)
                }
                resetViews()
                var resText = ""
                (event?.getData() as Resolution?)?.let {
                    // Only the label is mapped here. No tag is set, because the label carries no
                    // click listener.
                    when (ResolutionOrdinalMap.resolutionChangeSuccess[it.ordinal]) {
                        1 -> resText = "高清480P"
                        2 -> resText = "超清720P"
                        3 -> resText = "蓝光1080P"
                    }
                }
                titleText?.text = "已成功切换到"
                titleText?.visibility = View.VISIBLE
                resolutionText?.text = resText
                resolutionText?.visibility = View.VISIBLE
                resolutionText?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                scheduleAutoHide()
            }
            "action_select_resolution" -> {
                // The switching-in-progress tip is shown only while noOperationMode is true.
                if (!noOperationMode) return
                resetViews()
                var resText = ""
                (event?.getData() as Resolution?)?.let {
                    when (ResolutionOrdinalMap.selectResolution[it.ordinal]) {
                        1 -> resText = "高清480P"
                        2 -> resText = "超清720P"
                        3 -> resText = "蓝光1080P"
                    }
                }
                titleText?.text = "正在切换到"
                titleText?.visibility = View.VISIBLE
                resolutionText?.text = resText
                resolutionText?.visibility = View.VISIBLE
                resolutionText?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                // The subtitle follows the label to finish the sentence.
                subtitleText?.text = "，请稍等..."
                subtitleText?.visibility = View.VISIBLE
                scheduleAutoHide()
            }
            "action_select_play_speed" -> {
                if (!noOperationMode) return
                resetViews()
                // The data must be a Float. A value of 1.0 shows the restored-normal wording. Any
                // other value shows its text form plus X, so 2f renders as "2.0X" and 1.5f as
                // "1.5X".
                val speed = event?.getData() as Float
                var speedText = ""
                var overrideText = ""
                var topText = ""
                if (speed == 1F) {
                    overrideText = "正常"
                    speedText = "已恢复"
                    topText = "速度播放"
                } else {
                    speedText = "已为你开启"
                    overrideText = "${speed}X"
                    topText = "倍速播放"
                }
                titleText?.text = speedText
                titleText?.visibility = View.VISIBLE
                resolutionText?.text = overrideText
                resolutionText?.visibility = View.VISIBLE
                resolutionText?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                subtitleText?.text = topText
                subtitleText?.visibility = View.VISIBLE
                scheduleAutoHide()
            }
            "enter_no_operation_mode" -> {
                // Only the flag changes here. The tip currently shown keeps running.
                noOperationMode = true
            }
            "exit_no_operation_mode" -> {
                // Leaving this mode cancels the timer and starts hiding a visible tip immediately.
                noOperationMode = false
                mainHandler.removeCallbacks(hideRunnable)
                if (animating) {
                    hideRunnable.run()
                }
            }
            "on_render_first_frame" -> {
                // A new first frame re-enables both recommendation kinds after a close-button
                // dismissal. The downgrade cooldown is separate and is not cleared here.
                recommendAllowed = true
                downgradeAllowed = true
            }
        }
    }

    /**
     * Observer entry point: each data-center change is passed unchanged to onWidgetEvent.
     */
    override fun onChanged(t: WidgetEvent?) {
        onWidgetEvent(t)
    }

    override fun onClick(v: View?) {
        if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 135969).isSupported) return
        ClickAgent.onClick(v)
    }

    /**
     * Every key handled in onWidgetEvent is registered here. A key missing from this list never
     * reaches the widget.
     */
    override fun onCreate() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 135971).isSupported) return
        super.onCreate()
        dataCenter.let {
            it.observe("action_select_play_speed", this)
            it.observe("enter_no_operation_mode", this)
            it.observe("exit_no_operation_mode", this)
            it.observe("action_select_resolution", this)
            it.observe("action_resolution_change_success", this)
            it.observe("action_recommend_resolution", this)
            it.observe("action_is_landscape_mode", this)
            it.observe("action_downgrade_recommend_resolution", this)
            it.observe("on_render_first_frame", this)
        }
    }

    override fun onDestroy() {
        // Clears both the auto-hide and the cooldown reset. Runnables posted on a clicked view's
        // own queue are not on mainHandler and are not removed here.
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * With a non-null tag, it hides the tip if it is showing, then schedules the selection 300 ms
     * later on the clicked view. With a null tag it does nothing.
     */
    private class ResolutionTagClickListener(private val widget: BottomStatusTipWidget) : View.OnClickListener {
        override fun onClick(v: View) {
            if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 135965).isSupported) return
            ClickAgent.onClick(v)
            val tag = v.tag
            if (tag != null) {
                if (widget.animating) {
                    widget.hideRunnable.run()
                }
                // The selection is posted on the view's queue rather than mainHandler, so the exit
                // animation starts before action_select_resolution is put.
                v.postDelayed(DelayedResolutionSelectTwo(tag, this, v), 300)
            }
        }

        /**
         * Holds the tag captured at click time, so a later tag change on the label does not alter
         * the selection. The tag must be a Resolution when the runnable runs.
         */
        private class DelayedResolutionSelectTwo(private val tag: Any, private val listener: ResolutionTagClickListener, private val view: View) : Runnable {

            override fun run() {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 135964).isSupported) return
                listener.widget.dataCenter.put("action_select_resolution", tag as Resolution)
            }
        }
    }

    /**
     * Same click path as ResolutionTagClickListener, bound to the downgrade tip's label.
     */
    private class ResolutionClickListener(private val widget: BottomStatusTipWidget) : View.OnClickListener {
        override fun onClick(v: View) {
            if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 135959).isSupported) return
            ClickAgent.onClick(v)
            val tag = v.tag
            if (tag != null) {
                if (widget.animating) {
                    widget.hideRunnable.run()
                }
                v.postDelayed(DelayedResolutionSelect(tag, this, v), 300)
            }
        }

        /**
         * Holds the clicked label's tag and, when run, puts it into the data center as the
         * selected Resolution.
         */
        private class DelayedResolutionSelect(private val tag: Any, private val listener: ResolutionClickListener, private val view: View) : Runnable {

            override fun run() {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 135958).isSupported) return
                listener.widget.dataCenter.put("action_select_resolution", tag as Resolution)
            }
        }
    }
}

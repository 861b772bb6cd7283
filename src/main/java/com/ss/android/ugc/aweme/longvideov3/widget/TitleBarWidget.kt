/*
 * Drives a video player's title bar from keys published on a shared dataCenter: onCreate
 * subscribes the widget to a set of event keys, and every event lands in handleEvent, which
 * switches view visibility, layout margins and animations. bindView must run first, because it
 * fills the lateinit view fields that every handler and every lazy animator reads. Boolean flags
 * carry state between events (orientation, first-frame rendering, a pending sequence change,
 * device and ad state), and showRightLayout checks the device and ad flags before revealing the
 * right layout. Icon clicks go the other way, putting action keys back into dataCenter.
 */
package com.ss.android.ugc.aweme.longvideov3.widget

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.lifecycle.Observer

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.common.utility.UIUtils
import com.bytedance.ies.dmt.ui.widget.DmtTextView
import com.gyf.barlibrary.ImmersionBar
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.arch.widgets.GenericWidget
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent
import com.ss.android.ugc.aweme.base.utils.UnitUtils
import com.ss.android.ugc.aweme.common.click.ClickGuard
import com.ss.android.ugc.aweme.longvideov3.LongVideoInfo
import com.ss.android.ugc.aweme.longvideov3.view.LongVideoTouchListener

import kotlin.math.max

class TitleBarWidget : GenericWidget(), View.OnClickListener, Observer<WidgetEvent> {

    private lateinit var rootView: View

    private lateinit var topMask: View

    private lateinit var barLayout: View

    private lateinit var leftLayout: View

    private lateinit var rightLayout: View

    private lateinit var backIcon: ImageView

    private lateinit var tvIcon: ImageView

    private lateinit var titleContainer: LinearLayout

    private lateinit var desTitle: DmtTextView

    private lateinit var lineView: View

    private lateinit var seqTitle: DmtTextView

    private lateinit var topMaskView: View

    /**
     * Set from "action_is_landscape_mode"; the first-frame, sequence and ad handlers branch on it.
     */
    private var isLandscape = false

    /**
     * Set by "action_current_seq" and cleared on the next portrait first frame, which then fades
     * in with fadeInSet instead of rightEnterAnimator.
     */
    private var isSeqPending = false

    /**
     * While true, showRightLayout does nothing and "action_current_seq" skips its fade-out.
     */
    private var isDeviceShowing = false

    /**
     * Cleared by "action_start_loading" and "action_current_seq", set again by
     * "on_render_first_frame".
     */
    private var isFirstFrameRendered = false

    /**
     * Starts true and is cleared after the first orientation event, so only a landscape event
     * arriving first zeroes the root alpha.
     */
    private var isRootFadePending = true

    /**
     * True from an ad's first frame until an ad failure, skip or completion event; while true,
     * showRightLayout and both no-operation animations return early.
     */
    private var isAdPlaying = false

    private var hasPlayUrl = false

    /**
     * Created on first use; a no-argument Handler binds to the looper of the thread that first
     * touches this property.
     */
    private val handler: Handler by lazy(HandlerFactory)

    /**
     * Single lazy instance reused on every start, so isAnimating can check its running state; it
     * needs rootView bound before first access.
     */
    private val enterAnimator: Animator by lazy {
        AnimatorInflater.loadAnimator(getActivity(), R.animator.title_bar_enter).apply {
            setTarget(rootView)
        }
    }

    /**
     * The initializer calls showRightLayout once, on first access only; later starts do not repeat
     * it.
     */
    private val rightEnterAnimator: Animator by lazy {
        showRightLayout()
        AnimatorInflater.loadAnimator(getActivity(), R.animator.title_bar_enter).apply {
            setTarget(rightLayout)
        }
    }

    private val exitAnimator: Animator by lazy {
        AnimatorInflater.loadAnimator(getActivity(), R.animator.title_bar_exit).apply {
            setTarget(rootView)
        }
    }

    /**
     * On start it cancels the exit animation and resets alpha and translation, so the fade always
     * begins from a hidden, unshifted bar even if exitAnimator had moved it.
     */
    private val fadeInAnimator: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(rootView, "alpha", 0f, 1f).apply {
            duration = 200
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    exitAnimator.cancel()
                    rootView.alpha = 0f
                    rootView.translationY = 0f
                }
            })
        }
    }

    /**
     * Fades the right layout and top mask out together over 200 ms; fadeInSet below plays the
     * reverse.
     */
    private val fadeOutSet: AnimatorSet by lazy {
        val right = ObjectAnimator.ofFloat(rightLayout, "alpha", 1f, 0f)
        val top = ObjectAnimator.ofFloat(topMask, "alpha", 1f, 0f)
        AnimatorSet().apply {
            playTogether(right, top)
            duration = 200
        }
    }

    private val fadeInSet: AnimatorSet by lazy {
        val right = ObjectAnimator.ofFloat(rightLayout, "alpha", 0f, 1f)
        val top = ObjectAnimator.ofFloat(topMask, "alpha", 0f, 1f)
        AnimatorSet().apply {
            playTogether(right, top)
            duration = 200
        }
    }

    private val fadeInSetAlt: AnimatorSet by lazy {
        val right = ObjectAnimator.ofFloat(rightLayout, "alpha", 0f, 1f)
        val top = ObjectAnimator.ofFloat(topMask, "alpha", 0f, 1f)
        AnimatorSet().apply {
            playTogether(right, top)
            duration = 200
        }
    }

    /**
     * Both margins get the same value; reassigning layoutParams makes each icon request a new
     * layout.
     */
    private fun setIconMargins(value: Int) {
        val backIconLayoutParams =
            backIcon.layoutParams as ViewGroup.MarginLayoutParams
        backIconLayoutParams.leftMargin = value
        backIcon.layoutParams = backIconLayoutParams
        val tvIconLayoutParams =
            tvIcon.layoutParams as ViewGroup.MarginLayoutParams
        tvIconLayoutParams.rightMargin = value
        tvIcon.layoutParams = tvIconLayoutParams
    }

    /**
     * Sets the height, despite the parameter name; a null view makes every step a no-op.
     */
    private fun setViewHeight(view: View?, marginTop: Int) {
        val layoutParams = view?.layoutParams
        layoutParams?.height = marginTop
        view?.layoutParams = layoutParams
    }

    /**
     * Callers must pass a non-null root: with null, the let block is skipped and the backIcon
     * access after it finds the field unset and throws.
     */
    override fun bindView(rootView: View?) {
        rootView?.let {
            this.rootView = rootView
            barLayout = rootView.findViewById(R.id.layout_bar)
            topMask = rootView.findViewById(R.id.view_top_mask)
            leftLayout = rootView.findViewById(R.id.layout_left)
            rightLayout = rootView.findViewById(R.id.layout_right)
            backIcon = rootView.findViewById(R.id.iv_back)
            tvIcon = rootView.findViewById(R.id.iv_tv)
            titleContainer = rootView.findViewById(R.id.landscape_title_ll)
            lineView = rootView.findViewById(R.id.title_line)
            seqTitle = rootView.findViewById(R.id.landscape_episode_title_tv)
            desTitle = rootView.findViewById(R.id.landscape_title)
            topMaskView = rootView.findViewById(R.id.view_top_mask)
            tvIcon.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    ClickAgent.onClick(v)
                    // When the guard reports the root as blocked, neither action key is put.
                    if (ClickGuard.isBlocked(rootView)) {
                        return
                    }
                    // Two keys are put one after another, both with null data.
                    dataCenter.put("action_show_device_list", null)
                    dataCenter.put("action_click_mira", null)
                }
            })
            tvIcon.setOnTouchListener(LongVideoTouchListener())
        }

        backIcon.setOnClickListener(this)

    }

    /**
     * Only the back icon registers this listener; a null view returns before the when.
     */
    override fun onClick(v: View?) {
        ClickAgent.onClick(v)
        when (v?.id ?: return) {
            R.id.iv_back -> {
                dataCenter.put("action_landscape_loading_close", null)
            }
        }
    }

    override fun onStart() {
    }

    override fun onCreate() {
        super.onCreate()
        // Each observed key routes through onChanged into handleEvent.
        dataCenter.observe("action_is_landscape_mode", this)
            .observe("action_current_seq", this)
            .observe("action_long_video_play_info", this)
            .observe("action_start_loading", this)
            .observe("on_render_first_frame", this)
            .observe("enter_no_operation_mode", this)
            .observe("exit_no_operation_mode", this)
            .observe("action_show_device", this)
            .observe("action_hide_device", this)
            .observe("action_hide_device",this)
            .observe("action_video_ad_request_failed",this)
            .observe("action_video_skip_ad",this)
            .observe("action_all_video_ad_on_play_completed",this)
            .observe("action_video_ad_on_render_first_frame",this)
    }

    override fun onChanged(event: WidgetEvent?) {
        handleEvent(event)
    }

    private fun handleEvent(event: WidgetEvent?) {
        event ?: return
        val name = event.key ?: return
        when (name) {
            "action_is_landscape_mode" -> {
                // True when the incoming value equals the current isLandscape, meaning the
                // orientation did not change; a non-Boolean payload gives false.
                val oldLandScape = isLandscape == (event.getData<Any>() as? Boolean)
                isLandscape = event.getData<Any>() as Boolean
                if (isLandscape) {
                    backIcon.setImageResource(R.drawable.ic_landscape_back)
                    tvIcon.setImageResource(R.drawable.ic_mira_land)
                    (barLayout.layoutParams as FrameLayout.LayoutParams).let {
                        it.topMargin = 0
                        barLayout.layoutParams = it
                    }
                    setViewHeight(topMaskView, UIUtils.dip2Px(getActivity(), 120f).toInt())
                    // The title shows now only if the first frame already rendered and no ad
                    // plays; otherwise "on_render_first_frame" shows it later.
                    if (isFirstFrameRendered && !isAdPlaying) {
                        titleContainer.visibility = View.VISIBLE
                    }
                    if (isRootFadePending) {
                        rootView.alpha = 0f
                    }
                    // Takes the larger of navigation bar height and 16 dp; with a 126 px bar and
                    // 16 dp = 48 px at density 3, both icons get 126 px.
                    setIconMargins(
                        max(
                            ImmersionBar.getNavigationBarHeight(getActivity()),
                            UnitUtils.dp2px(16.0).toInt()
                        )
                    )
                } else {
                    backIcon.setImageResource(R.drawable.ic_back)
                    tvIcon.setImageResource(R.drawable.ic_mira_port)
                    (barLayout.layoutParams as FrameLayout.LayoutParams).let {
                        it.topMargin =
                            barLayout.context.resources.getDimensionPixelSize(R.dimen.title_bar_top_margin)
                        barLayout.layoutParams = it
                    }
                    setViewHeight(topMaskView, UIUtils.dip2Px(getActivity(), 174f).toInt())

                    // An absent or non-Boolean value yields null, which fails the == true test.
                    val forbidden = dataCenter.get<Any?>("action_is_forbidden", null) as? Boolean
                    // Parsed as isFirstFrameRendered || (forbidden == true && !oldLandScape); with
                    // no first frame yet, forbidden true and a real orientation change, the
                    // fade-in is still scheduled.
                    if (isFirstFrameRendered || forbidden == true && !oldLandScape) {
                        // Clearing pending callbacks keeps rapid orientation changes to a single
                        // fade-in, which starts 100 ms after the last one.
                        handler.removeCallbacksAndMessages(null)
                        handler.postDelayed(object : Runnable {
                            override fun run() {
                                fadeInAnimator.start()
                            }
                        }, 100)
                    }
                    titleContainer.visibility = View.GONE
                    setIconMargins(UnitUtils.dp2px(16.0).toInt())
                }
                isRootFadePending = false
            }
            "action_start_loading" -> {
                isFirstFrameRendered = false
            }
            "action_long_video_play_info" -> {
                (event.getData<Any>() as LongVideoInfo).let {
                    switchSequenceTitle(it)
                    desTitle.text = it.aweme?.extraInfo?.titleAfter
                    // An absent video, address or URL list counts as no URL.
                    hasPlayUrl = hasPlayAddr(it)
                    // The icon is shown only while the current play info has URLs.
                    tvIcon.visibility = if (hasPlayUrl) View.VISIBLE else View.GONE
                }
            }
            "on_render_first_frame" -> {
                isFirstFrameRendered = true
                if (!isLandscape) {
                    if (isSeqPending) {
                        // Reverses the fadeOutSet started by "action_current_seq".
                        animFadeInRight()
                        isSeqPending = false
                    } else {
                        animFadeInRightOnly()
                    }
                }
                titleContainer.visibility = if (isLandscape) View.VISIBLE else View.GONE
            }
            "action_current_seq" -> {
                isSeqPending = true
                isFirstFrameRendered = false
                // The fade-out is skipped in landscape or while the device list shows; cancel
                // before start restarts it from full alpha.
                if (!isLandscape && !isDeviceShowing) {
                    fadeOutSet.cancel()
                    fadeOutSet.start()
                }
            }
            "action_show_device" -> {
                isDeviceShowing = true
                rightLayout.visibility = View.GONE
            }
            "action_hide_device" -> {
                isDeviceShowing = false
                // The right layout stays hidden if an ad is still playing.
                showRightLayout()
            }
            "enter_no_operation_mode" -> {
                // The event is dropped, not queued, while the enter or exit animator runs.
                if (isAnimating()) return
                animExitFromNoOp()
            }
            "exit_no_operation_mode" -> {
                if (isAnimating()) return
                showRightLayout()
                animEnterWithoutOperation()
            }
            "action_video_ad_on_render_first_frame"->{
               // Hides the top mask; in landscape with a not fully opaque bar, it shows only the
               // left layout and plays the enter animation.
               isAdPlaying = true
                topMask.visibility = View.GONE
                if (!isAnimating() && isLandscape) {
                    if (rootView.alpha != 1f) {
                        rootView.visibility = View.VISIBLE
                        leftLayout.visibility = View.VISIBLE
                        rightLayout.visibility = View.GONE
                        titleContainer.visibility = View.GONE
                        enterAnimator.start()
                    }
                }
            }
            "action_video_ad_request_failed","action_video_skip_ad","action_all_video_ad_on_play_completed"->{
                isAdPlaying = false
                topMask.visibility = View.VISIBLE
            }
        }
    }

    private fun animExitFromNoOp() {
        if (isAdPlaying) {
            return
        }
        // Exits only from a fully opaque bar, so a hidden or half-faded bar is not animated again.
        if (rootView.alpha == 1f) {
            exitAnimator.start()
        }
    }

    private fun animEnterWithoutOperation() {
        if (isAdPlaying) {
            return
        }
        // Enters only when the bar is not fully opaque, mirroring the exit check.
        if (rootView.alpha != 1f) {
            rootView.visibility = View.VISIBLE
            leftLayout.visibility = View.VISIBLE
            showRightLayout()
            enterAnimator.start()
        }
    }

    private fun animFadeInRight() {
        showRightLayout()
        fadeInSet.start()
    }

    private fun animFadeInRightOnly() {
        showRightLayout()
        rightEnterAnimator.start()
    }

    /**
     * Single gate for revealing the right layout; the device list and ads both keep it hidden.
     */
    private fun showRightLayout() {
        if (isDeviceShowing || isAdPlaying) {
            return
        }
        rightLayout.visibility = View.VISIBLE
    }

    private fun switchSequenceTitle(it: LongVideoInfo) {
        // A null or empty titleBefore hides both the sequence title and its separator line.
        if (!TextUtils.isEmpty(it.aweme?.extraInfo?.titleBefore)) {
            seqTitle.visibility = View.VISIBLE
            lineView.visibility = View.VISIBLE
            seqTitle.text = it.aweme?.extraInfo?.titleBefore
        } else {
            seqTitle.visibility = View.GONE
            lineView.visibility = View.GONE
        }
    }


    private fun hasPlayAddr(info: LongVideoInfo): Boolean {
        val size = info.video?.playAddr?.urlList?.size ?: 0
        return size > 0
    }

    // True while the bar's show or hide animation is running.
    private fun isAnimating(): Boolean {
        return enterAnimator.isRunning || exitAnimator.isRunning
    }

    /**
     * Function object handed to lazy so the Handler is built on first access.
     */
    private object HandlerFactory : () -> Handler {
        override fun invoke(): Handler = Handler()
    }

}

/*
 * Feed item overlay that shows a tip, a back control and a half-transparent mask over the video
 * whenever FamiliarHelper.shouldShow accepts the current event type and aweme id. bind and the
 * "on_page_selected" event show it. A pause, an unselect, a tap or fling on the mask, or the back
 * control starts dismiss. dismiss runs a 300 ms fade, then hides the root, restores the alphas and
 * posts FamiliarEvent(1). initViews must run before any show or dismiss, because the views are
 * lateinit. Every method first lets a supported PatchProxy patch take over.
 */
package com.ss.android.ugc.aweme.familiar.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.common.utility.UIUtils
import com.bytedance.ies.dmt.ui.util.ClickEffectHelper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.adaptation.AdaptationManager
import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent
import com.ss.android.ugc.aweme.common.EventLogger
import com.ss.android.ugc.aweme.familiar.event.FamiliarEvent
import com.ss.android.ugc.aweme.familiar.helper.FamiliarHelper
import com.ss.android.ugc.aweme.familiar.util.FamiliarStringProvider
import com.ss.android.ugc.aweme.feed.model.VideoItemParams
import com.ss.android.ugc.aweme.feed.ui.FeedItemView
import com.ss.android.ugc.aweme.main.MainConfig
import com.ss.android.ugc.aweme.utils.EventBusHelper
import java.util.HashMap

class FamiliarLastReadView(root: View) : FeedItemView(root), Observer<WidgetEvent> {
    /**
     * GestureListener returns true for single tap up and fling, so onTouchEvent reports true for
     * exactly those gestures and the mask then dismisses.
     */
    val gestureDetector = GestureDetector(context, GestureListener())
    private lateinit var mReturnHomeLayout: View
    lateinit var mContentView: View
    lateinit var mMask: View
    /**
     * True from the start of dismiss until its fade ends, so a second dismiss in between returns
     * early.
     */
    private var mDismissing = false

    private fun showLastRead() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 96568).isSupported) return
        mRootView.visibility = View.VISIBLE
        // Sets the same values the fade starts from, so the overlay appears fully opaque with the
        // mask at half alpha, even when shown again after a dismissal.
        mContentView.alpha = 1f
        mMask.alpha = 0.5f
        updateBottomMargin()
    }

    private fun updateBottomMargin() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 96565).isSupported) return
        var bottomMargin = 0
        // Content sits 47 dp above the bottom unless the bottom is already adapted; at a density
        // of 3 that is 141 px, otherwise 0.
        if (!AdaptationManager.getInstance().isBottomAdapted) {
            bottomMargin = UIUtils.dip2Px(context, 47f).toInt()
        }

        // Assumes the content view's parent is a FrameLayout; assigning the params back makes the
        // new margin take effect.
        val lp = mContentView.layoutParams as FrameLayout.LayoutParams
        lp.bottomMargin = bottomMargin
        mContentView.layoutParams = lp
    }

    private fun getAwemeId(): String {
        val patch = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 96569)
        // Tries aweme, then fallbackAweme, and hands shouldShow an empty id when neither is
        // present.
        return if (patch.isSupported) patch.result as String else aweme?.aid ?: fallbackAweme?.aid ?: ""
    }

    override fun onRelease() {}

    override fun initViews(root: View) {
        if (PatchProxy.proxy(arrayOf<Any>(root), this, patchRedirect, false, 96573).isSupported) return
        // R.id.content
        mContentView = root.findViewById(2131166269)
        // R.id.back_layout
        mReturnHomeLayout = root.findViewById(2131165909)
        val backLeftView = root.findViewById<ImageView>(2131165910)
        val backRightView = root.findViewById<ImageView>(2131165914)
        // Exactly one of the two back arrows stays visible, on the side that MainConfig chooses.
        if (MainConfig.isBackOnRight()) {
            backLeftView.visibility = View.GONE
            backRightView.visibility = View.VISIBLE
        } else {
            backLeftView.visibility = View.VISIBLE
            backRightView.visibility = View.GONE
        }
        // R.id.mask
        mMask = root.findViewById(2131171464)
        mReturnHomeLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Logs the click and starts the fade, then posts FamiliarEvent(2) at once, before
                // the FamiliarEvent(1) that the fade's end posts.
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, patchRedirect, false, 96562).isSupported) return
                ClickAgent.onClick(view)
                val params = HashMap<String, String>()
                params["enter_from"] = "homepage_familiar"
                EventLogger.logEvent("click_return_guide", params)
                dismiss()
                EventBusHelper.post(FamiliarEvent(2))
            }
        })
        ClickEffectHelper.attach(mReturnHomeLayout)
        // R.id.last_read_tips
        with(root.findViewById<View>(2131170262) as TextView) {
            text = FamiliarStringProvider.getString(2131562775, 2131563170, 2131562958)
        }
        mMask.setOnTouchListener(object : View.OnTouchListener {
            // Returns true for every event, so the mask swallows all touches beneath it; only a
            // tap or a fling dismisses.
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                val patch = PatchProxy.proxy(arrayOf<Any>(view, event), this, patchRedirect, false, 96563)
                if (patch.isSupported) return patch.result as Boolean
                if (gestureDetector.onTouchEvent(event)) {
                    dismiss()
                }
                return true
            }
        })
    }

    override fun registerObservers(dataCenter: DataCenter?) {
        if (PatchProxy.proxy(arrayOf<Any?>(dataCenter), this, patchRedirect, false, 96570).isSupported) return
        // A null dataCenter leaves the view without these three subscriptions.
        dataCenter?.observe("holder_on_pause", this)?.observe("on_page_selected", this)?.observe("on_page_unselected", this)
    }

    override fun bind(itemParams: VideoItemParams?) {
        if (PatchProxy.proxy(arrayOf<Any?>(itemParams), this, patchRedirect, false, 96564).isSupported) return
        super.bind(itemParams)
        // Each bind decides visibility afresh, so a recycled item that no longer qualifies is set
        // to GONE.
        if (FamiliarHelper.shouldShow(mEventType, getAwemeId())) {
            showLastRead()
        } else {
            mRootView.visibility = View.GONE
        }
    }

    fun dismiss() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 96572).isSupported) return
        // Repeated pause or unselect events while hidden neither replay the fade nor re-post
        // events, and neither do they while the fade is running.
        if (mRootView.visibility != View.VISIBLE || mDismissing) {
            return
        }
        mDismissing = true
        // Content and mask fade together over 300 ms from the alphas that showLastRead set.
        val animator1 = ObjectAnimator.ofFloat(mContentView, "alpha", 1f, 0f).apply { duration = 300 }
        val animator2 = ObjectAnimator.ofFloat(mMask, "alpha", 0.5f, 0f).apply { duration = 300 }

        val animatorSet = AnimatorSet()
        animatorSet.play(animator1).with(animator2)
        animatorSet.start()
        animatorSet.duration = 300
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Clearing mDismissing and restoring both alphas lets a later showLastRead or
                // dismiss start from a clean state.
                if (PatchProxy.proxy(arrayOf<Any?>(animation), this, patchRedirect, false, 96561).isSupported) return
                mRootView.visibility = View.GONE
                mDismissing = false
                mContentView.alpha = 1f
                mMask.alpha = 0.5f
                EventBusHelper.post(FamiliarEvent(1))
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        // The dismissal is recorded when the fade starts, not when it ends.
        dataCenter.put("key_last_read_view_dismiss", true)
        FamiliarHelper.markDismissed()
    }

    override fun onChanged(event: WidgetEvent?) {
        if (PatchProxy.proxy(arrayOf<Any?>(event), this, patchRedirect, false, 96567).isSupported) return
        // Events with a null key are ignored.
        val curKey = event?.key ?: return
        when (curKey) {
            "on_page_selected" -> {
                // Logging and FamiliarEvent(0) happen on every qualifying selection, even when the
                // overlay is already visible; only showLastRead is skipped then.
                if (FamiliarHelper.shouldShow(mEventType, getAwemeId())) {
                    if (mRootView.visibility != View.VISIBLE) {
                        showLastRead()
                    }
                    val params = HashMap<String, String>()
                    params["enter_from"] = "homepage_familiar"
                    EventLogger.logEvent("show_return_guide", params)
                    EventBusHelper.post(FamiliarEvent(0))
                }
            }
            "holder_on_pause", "on_page_unselected" -> {
                // Both events share one path; dismiss returns early when the overlay is hidden or
                // already fading.
                dismiss()
            }
        }
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }


    /**
     * Marks single taps and flings as consumed, so the mask treats them as requests to dismiss.
     */
    class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            return true
        }
    }
}

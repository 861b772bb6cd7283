/*
 * Links swipe-to-close gestures to an Activity. Slide callbacks write the offset and the sliding
 * flag into the shared SlideData. A slide start notifies the CloseListener, and a finished slide
 * ends the activity. closeWithAnimation drives the SwipeStateCallback through onPrepare and then,
 * through RtcVibrator.perform, onReady. The dismissed flag is written from outside, for example by
 * CloseRunnable.
 */
package com.ss.android.ugc.aweme.base.activity

import android.app.Activity
import android.view.View
import com.bytedance.ies.dmt.ui.swipe.SwipeStateCallback
import com.bytedance.ies.dmt.ui.swipe.listener.SwipeListener
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.base.livedata.SlideData
import com.ss.android.ugc.aweme.base.utils.KeyboardUtils

/**
 * handles swipe to close gestures for an activity
 */
class SlideCloseController(
    private val activity: Activity,
    private val animationType: Int
) : SwipeListener {
    /**
     * Notified when a slide begins, not when it finishes.
     */
    interface CloseListener {
        fun onSwipeClose()
    }

    @JvmField
    var closeListener: CloseListener? = null

    @JvmField
    var slideData: SlideData? = null

    @JvmField
    var callback: SwipeStateCallback? = null

    @JvmField
    var dismissed: Boolean = false

    fun closeWithAnimation() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, redirect, false, 55811).isSupported) {
            return
        }
        val currentCallback = callback
        currentCallback?.onPrepare()
        // onReady is reached only through this action, so its timing depends on when
        // RtcVibrator.perform invokes onAction.
        RtcVibrator.perform(activity, object : RtcVibratorFactory {
            override fun onAction() {
                if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, redirect, false, 55808).isSupported) {
                    return
                }
                // callback is read again rather than reusing currentCallback, so a callback
                // replaced or cleared before onAction runs is the one notified.
                val readyCallback = callback
                readyCallback?.onReady()
            }
        })
    }

    override fun onSlideFinished(view: View) {
        if (!PatchProxy.proxy(arrayOf<View>(view), this, redirect, false, 55817).isSupported) {
            val data = slideData
            (data?.slidingState())?.value = false
            // The sliding flag is cleared before finish, so observers of SlideData see the slide
            // end even though the activity is closing.
            activity.finish()
            // Passes 0 as the enter animation, which means none, and a fixed exit animation
            // resource.
            activity.overridePendingTransition(0, 2130968881)
        }
    }

    override fun onSlideOffset(view: View, f: Float) {
        if (PatchProxy.proxy(arrayOf<Any>(view, f), this, redirect, false, 55814).isSupported) {
            return
        }
        val data = slideData
        // The raw offset is forwarded unchanged. Nothing is written when slideData is null.
        data?.slideOffset()?.value = f
    }

    override fun onSlideCancelled(view: View) {
        if (PatchProxy.proxy(arrayOf<View>(view), this, redirect, false, 55815).isSupported) {
            return
        }
        val data = slideData
        (data?.slidingState())?.value = false
    }

    override fun onSlideStarted(view: View) {
        if (!PatchProxy.proxy(arrayOf<View>(view), this, redirect, false, 55812).isSupported) {
            // The keyboard is hidden before the sliding flag turns true and the listener is told
            // the close has begun.
            KeyboardUtils.hideKeyboard(view)
            val data = slideData
            (data?.slidingState())?.value = true
            val listener = closeListener
            listener?.onSwipeClose()
        }
    }

    companion object {

        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }
}

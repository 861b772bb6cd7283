/*
 * Hosts a fragment inside a frame layout, forwards search actions to a view model and reacts to
 * the view model's status values. show and search first make sure a fragment is attached under a
 * fixed tag and shown, then call the view model. statusObserver, once attached to a status source,
 * compares each new value with the stored status, and on a change into 0 hands the view model's
 * pending click event to responder, hides this view and hides the fragment. Most public methods
 * first ask PatchProxy and return early when it reports isSupported. fragmentManager and responder
 * are lateinit and must be set before these paths run.
 */
package com.bytedance.android.live.search.impl.search

import com.bytedance.android.livesdk.R

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.bytedance.android.live.search.impl.search.model.SearchClickEvent
import com.bytedance.android.live.search.impl.search.viewmodel.LiveSearchIntermediateViewModel
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * The default arguments let the view be inflated from XML or built in code; it starts visible with
 * status 0.
 */
class LiveSearchIntermediateView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleInt: Int = 0,
) : FrameLayout(
    context,
    attributeSet,
    defStyleInt,
) {

    var viewModel: LiveSearchIntermediateViewModel? = null

    /**
     * Must be assigned before statusObserver sees a change into 0 while an event is pending, or
     * the lateinit access throws.
     */
    lateinit var responder: ResultResponder

    /**
     * Must be assigned before show, search, or statusObserver receiving 0, since all of them reach
     * it.
     */
    lateinit var fragmentManager: FragmentManager

    /**
     * Set only when ensureFragment creates a new fragment; if a fragment with the tag already
     * existed, it stays null and the show and hide calls on it are skipped.
     */
    var intermediateFragment: LiveSearchIntermediateFragment? = null

    /**
     * Last value seen by statusObserver; each new value is compared with it so that the responder
     * fires only on a transition into 0.
     */
    var status: Int = 0

    private var touchEventListener: TouchEventListener? = null

    init {
        visibility = View.VISIBLE
        status = 0
    }

    // When the status switches to 0, the pending result is handed to the responder and the view hides itself.
    internal val statusObserver: Observer<Int?> = object : Observer<Int?> {

        override fun onChanged(value: Int?) {
            if (value == null) {
                return
            }
            // Example: status 1, value 0, event present: onResult runs, the view goes GONE, the
            // fragment is hidden and status becomes 0. With no event, visibility is left as it
            // was. A repeated 0 takes the else branch, making the view visible while still hiding
            // the fragment.
            if (status != value && value == 0) {
                val event = viewModel?.responder()?.value
                if (event != null) {
                    responder.onResult(event)
                    this@LiveSearchIntermediateView.visibility = View.GONE
                }
            } else {
                this@LiveSearchIntermediateView.visibility = View.VISIBLE
            }
            if (value == 0) {
                intermediateFragment?.let {
                    fragmentManager.beginTransaction().hide(it).commitAllowingStateLoss()
                }
            }
            status = value
        }
    }

    interface ResultResponder {
        fun onResult(result: SearchClickEvent)
    }

    /**
     * The tag lookup keeps replace from running more than once per container. Commits allow state
     * loss, so they do not throw after the host's state is saved.
     */
    private fun ensureFragment() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                14826
            ).isSupported
        ) {
            return
        }
        val any = fragmentManager.findFragmentByTag("tag_intermediate")
        if (any !is LiveSearchIntermediateFragment) {
            intermediateFragment = LiveSearchIntermediateFragment()
            fragmentManager.beginTransaction().replace(
                R.id.intermediate_container,
                intermediateFragment!!,
                "tag_intermediate"
            ).show(intermediateFragment!!).commitAllowingStateLoss()
        } else {
            intermediateFragment?.let {
                fragmentManager.beginTransaction().show(it).commitAllowingStateLoss()
            }
        }
    }

    fun show() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                14834
            ).isSupported
        ) {
            return
        }
        val proxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            14825
        )
        // Status 1 counts as already showing, so repeated show calls skip ensureFragment and
        // viewModel.show; a supported proxy result supplies this flag instead.
        val isShowing = if (proxyResult.isSupported) {
            proxyResult.result as Boolean
        } else {
            viewModel?.status()?.value == 1
        }
        if (!isShowing) {
            ensureFragment()
            viewModel?.show()
        }
    }

    fun search(keyword: String) {
        if (PatchProxy.proxy(
                arrayOf<Any>(keyword),
                this,
                changeQuickRedirect,
                false,
                14830
            ).isSupported
        ) {
            return
        }
        // The fragment is attached or re-shown here even if show was never called.
        ensureFragment()
        viewModel?.search(keyword)
    }

    /** Back to an empty box: the history list shows again. */
    fun reset() {
        viewModel?.search("")
    }

    fun refresh(withAnimation: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>(0.toByte()),
                this,
                changeQuickRedirect,
                false,
                14828
            ).isSupported
        ) {
            return
        }
        viewModel?.refresh()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val proxyResult = PatchProxy.proxy(
            arrayOf<Any?>(ev),
            this,
            changeQuickRedirect,
            false,
            14829
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        // Children handle the event first; the listener is told afterwards and cannot change the
        // returned value.
        val result = super.dispatchTouchEvent(ev)
        touchEventListener?.onDispatchTouchEvent(ev)
        return result
    }

    interface TouchEventListener {
        fun onDispatchTouchEvent(ev: MotionEvent?)
    }

    /**
     * Shared by all instances and passed to every PatchProxy check in this class.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun setOnDispatchTouchEventListener(
        eventListener: TouchEventListener,
    ) {
        if (PatchProxy.proxy(
                arrayOf(eventListener),
                this,
                changeQuickRedirect,
                false,
                14835
            ).isSupported
        ) {
            return
        }
        // Only one listener is kept; a later call replaces the earlier one.
        touchEventListener = eventListener
    }
}

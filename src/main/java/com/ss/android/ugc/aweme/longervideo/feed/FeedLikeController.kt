/*
 * Wires the like control of one feed item. The constructor builds a DiggHelper over the given icon
 * and count views and sets a click listener on the container, so a click or doubleLike() logs a
 * like and starts the helper's like animation. DiggHelper is given a DiggActionListener, and its
 * onDigg passes a non-null item to diggAweme. diggAweme hands the item to FeedDiggAction.digg with
 * a LikeDoneCallback, which refreshes the helper and shows a toast on completion. bindAweme must
 * run before clicks do anything, because sendLikeEvent skips everything while aweme is null.
 */
package com.ss.android.ugc.aweme.longervideo.feed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.ies.dmt.ui.toast.DmtToast
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.feed.model.Aweme
import com.ss.android.ugc.aweme.flowfeed.listener.DiggActionListener
import com.ss.android.ugc.aweme.forward.animation.DiggHelper
import com.ss.android.ugc.aweme.common.click.ClickGuard
import com.ss.android.ugc.aweme.longervideo.log.LongerVideoLogger

class FeedLikeController {

    /**
     * Patch hook read by each PatchProxy.proxy call in this class and in its anonymous listeners;
     * it starts null.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    val context: Context
    val position: Int
    /**
     * Source label passed unchanged to LongerVideoLogger.logLike on every like event; callers set
     * it after construction.
     */
    var enterFrom = ""
    /**
     * Item currently bound; null until bindAweme runs, and while it is null sendLikeEvent does
     * nothing.
     */
    private var aweme: Aweme? = null
    /**
     * Must be non-null by the time a like event fires, because sendLikeEvent asserts it with !!
     * before starting the animation.
     */
    private val groupId: String?
    val forwardHelper: DiggHelper?
    private val container: ViewGroup
    /**
     * Optional veto for container clicks: when shouldIntercept() returns true the click is dropped
     * before logging. doubleLike never consults it.
     */
    val interceptor: Interceptor?
    private val clickListener: View.OnClickListener


    /**
     * position defaults to 81 and animationRepeatCount to 18. A repeat count of -1 is replaced
     * before it reaches DiggHelper, while every other value passes through.
     */
    constructor(
        mContext: Context,
        position: Int = 81,
        groupId: String?,
        container: ViewGroup,
        diggView: ImageView,
        diggCountView: TextView,
        animationRepeatCount: Int = 18,
        animationResId: Int = 2130841978,
        interceptor: Interceptor? = null
    ) {
        this.context = mContext
        this.position = position
        this.groupId = groupId
        this.container = container
        this.interceptor = interceptor
        // onDigg captures the constructor's position parameter and passes it on to diggAweme.
        val actionListener =
            object : DiggActionListener {

                override fun onDigg(
                    aweme: Aweme?,
                    type: Int,
                    groupId: String?,
                    duration: Long
                ) {
                    // When an installed patch handles the call, isSupported is true and the
                    // original body is skipped; every method body below opens with the same check.
                    if (PatchProxy.proxy(
                            arrayOf<Any?>(aweme, type, groupId, duration),
                            this,
                            changeQuickRedirect,
                            false,
                            134160
                        ).isSupported
                    ) {
                        return
                    }
                    // A null item is dropped here, since diggAweme takes a non-null Aweme.
                    if (aweme == null) return
                    diggAweme(aweme, type, position)
                }

                override fun onCancelDigg(
                    aweme: Aweme?,
                    type: Int,
                    groupId: String?,
                    duration: Long
                ) {
                    // Apart from this patch check, a cancel has no effect in this controller.
                    if (PatchProxy.proxy(
                            arrayOf<Any?>(aweme, 1, groupId, duration),
                            this,
                            changeQuickRedirect,
                            false,
                            134161
                        ).isSupported
                    ) {
                        return
                    }
                }
            }
        // Only -1 is remapped: -1 becomes 20 repeats, while 18 stays 18.
        forwardHelper = DiggHelper(
            context,
            diggView,
            diggCountView,
            actionListener,
            if (animationRepeatCount == -1) 20 else animationRepeatCount,
            animationResId
        )
        clickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchProxy.proxy(
                        arrayOf(v),
                        this,
                        changeQuickRedirect,
                        false,
                        134162
                    ).isSupported
                ) return
                // The click is reported to ClickAgent before any guard runs, so blocked and
                // intercepted clicks are still reported.
                @Suppress("UNUSED_EXPRESSION")
                ClickAgent.onClick(v)
                // If ClickGuard.isBlocked returns true for this view, the click stops without
                // logging or animation.
                if (ClickGuard.isBlocked(v)) return
                if (interceptor?.shouldIntercept() == true) return
                sendLikeEvent("click_like")
            }
        }
        // click
        container.setOnClickListener(clickListener)
    }

    /**
     * Double-tap entry point. It bypasses ClickGuard and the interceptor, but fires only when the
     * helper exists and does not report isBusy.
     */
    fun doubleLike() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                134164
            ).isSupported
        ) return
        if (forwardHelper != null && !forwardHelper.isBusy) {
            sendLikeEvent("click_double_like")
        }
    }

    /**
     * Stores the item for sendLikeEvent and passes the same item to DiggHelper; call it again for
     * each new item.
     */
    fun bindAweme(aweme: Aweme) {
        if (PatchProxy.proxy(
                arrayOf<Any>(aweme),
                this,
                changeQuickRedirect,
                false,
                134165
            ).isSupported
        ) return
        this.aweme = aweme
        forwardHelper?.setAweme(aweme)
    }

    /**
     * Called only from onDigg. The callback captures this controller and the item, so completion
     * updates this controller's helper.
     */
    private fun diggAweme(aweme: Aweme, type: Int, position: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(aweme, type, position),
                this,
                changeQuickRedirect,
                false,
                134168
            ).isSupported
        ) {
            return
        }
        FeedDiggAction.digg(aweme, type, position, LikeDoneCallback(this, aweme))
    }

    /**
     * Completion callback for FeedDiggAction.digg that keeps the controller and the liked item.
     */
    class LikeDoneCallback(
        private val controller: FeedLikeController,
        private val aweme: Aweme
    ) : FeedDiggAction.DiggDoneCallback {
        /**
         * Separate patch hook for the nested class; the outer controller's hook does not cover
         * onComplete.
         */
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onComplete() {
            if (PatchProxy.proxy(
                    arrayOf(),
                    this,
                    changeQuickRedirect,
                    false,
                    134163
                ).isSupported
            ) return
            // Refreshes the helper from the item, then shows a toast whose text comes from a fixed
            // string resource, read through the controller's context.
            controller.forwardHelper?.updateAwemeDigg(aweme)
            DmtToast.makeToast(
                controller.context,
                controller.context.resources.getString(2131565133)
            ).show()
        }
    }

    /**
     * The liked flag sent to the logger is userDigg != 1: userDigg 1 logs false and 0 logs true.
     * The helper's like animation then starts for groupId with 1000L.
     */
    private fun sendLikeEvent(action: String) {
        if (PatchProxy.proxy(
                arrayOf<Any>(action),
                this,
                changeQuickRedirect,
                false,
                134167
            ).isSupported
        ) return
        aweme?.apply {
            LongerVideoLogger.instance.logLike(this, this.userDigg != 1, this@FeedLikeController.groupId, enterFrom, action)
            forwardHelper?.showLikeAnimation(this@FeedLikeController.groupId!!, 1000L)
        }
    }

    /**
     * Lets callers veto container clicks before anything is logged.
     */
    interface Interceptor {
        fun shouldIntercept(): Boolean
    }

}

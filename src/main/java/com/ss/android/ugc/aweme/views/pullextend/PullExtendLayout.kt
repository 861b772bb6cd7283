/*
 * Scrolls a frame layout's content vertically with a value animator, and packages an
 * extend-then-collapse gesture as a callable object. ExtendAndCollapseAction reads the extend
 * distance from the layout's specActApi. It animates to that negative offset, then on the final
 * frame starts a second animation back to zero.
 */
package com.ss.android.ugc.aweme.views.pullextend

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PullExtendLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /** 下拉展开的一方：给出能拉开的高度 */
    interface SpecActApi {
        fun getExtendHeight(): Int
    }

    var specActApi: SpecActApi? = null

    /** duration 毫秒内滚到 y（负值为向下拉开），到达后调 onEnd */
    fun animateScrollTo(y: Int, duration: Int, onEnd: (() -> Unit)? = null) {
        // Starts from the current scrollY, so the animation begins wherever the content currently
        // sits.
        val animator = ValueAnimator.ofInt(scrollY, y)
        animator.duration = duration.toLong()
        animator.addUpdateListener {
            scrollTo(0, it.animatedValue as Int)
            // onEnd runs from the update listener once the fraction reaches 1, on the last frame,
            // rather than from an end listener.
            if (it.animatedFraction >= 1f) {
                onEnd?.invoke()
            }
        }
        animator.start()
    }

    class ExtendAndCollapseAction(private val layout: PullExtendLayout) : () -> Unit {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun invoke() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 201519).isSupported) {
                return
            }
            // Extend by the configured distance, then scroll back to the start once done
            layout.animateScrollTo(-(layout.specActApi?.getExtendHeight() ?: 0), 2000) {
                if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 201518).isSupported) {
                    return@animateScrollTo
                }

                layout.animateScrollTo(0, 300)
            }
        }
    }
}

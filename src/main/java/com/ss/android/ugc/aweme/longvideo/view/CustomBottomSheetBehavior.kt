/*
 * Gives an outside listener a look at each touch the coordinator offers the sheet for
 * interception, before the stock behavior decides. The listener returns nothing, so it cannot
 * change that decision.
 */
package com.ss.android.ugc.aweme.longvideo.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** 底部面板的 behavior：拦截判断前把触摸交给 touchListener */
class CustomBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet?) : BottomSheetBehavior<V>(context, attrs) {
    interface BottomSheetTouchListener {
        fun onInterceptTouch(parent: CoordinatorLayout, child: View, event: MotionEvent)
    }

    var touchListener: BottomSheetTouchListener? = null

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        // Runs even for events the superclass then declines; if no listener is set, this step is
        // skipped.
        touchListener?.onInterceptTouch(parent, child, event)
        return super.onInterceptTouchEvent(parent, child, event)
    }
}

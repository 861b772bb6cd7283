package com.ss.android.ugc.aweme.visionsearch.ui.view.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Bottom sheet of the result panels. Subclasses see every slide first through onSlide; callbacks
 * get the slides and state changes after it.
 */
open class CommentBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {
    constructor() : super()
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /** The user's finger is moving the sheet. */
    val isDragging: Boolean
        get() = state == STATE_DRAGGING

    init {
        addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                this@CommentBottomSheetBehavior.onSlide(bottomSheet, slideOffset)
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }
        })
    }

    open fun onSlide(child: View, slideOffset: Float): Boolean = false

    abstract class BottomSheetCallback : BottomSheetBehavior.BottomSheetCallback()

    companion object {
        @JvmStatic
        fun <V : View> from(view: V): CommentBottomSheetBehavior<V> =
            BottomSheetBehavior.from(view) as CommentBottomSheetBehavior<V>
    }
}

package com.ss.android.ugc.aweme.comment.widget

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * When the observed flag flips, recomputes whether the scrolling child's content fits in its viewport.
 */
class ScrollEndProperty(
    private val value: Any?,
    initialValue: Boolean,
    private val nestedLayout: CommentNestedLayout
): ObservableProperty<Boolean>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        // Recomputes only on an actual change. An extent at least equal to the range means nothing
        // is left to scroll.
        if (newValue xor oldValue) {
            nestedLayout.childContentFullyVisible = nestedLayout.mScrollingChild.computeVerticalScrollExtent() >=
                    nestedLayout.mScrollingChild.computeVerticalScrollRange()
        }
    }
}

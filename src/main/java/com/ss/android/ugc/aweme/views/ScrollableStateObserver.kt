/*
 * A property delegate that, on each real change of its Boolean, recomputes whether the layout's
 * scrolling child fits entirely, meaning extent is at least range (800 against 800 gives true).
 */
package com.ss.android.ugc.aweme.views

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ScrollableStateObserver(initialValue: Boolean, private val v: BottomSheetNestedLayout): ObservableProperty<Boolean>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        if (newValue != oldValue) {
            v.scrollingChildFullyVisible= v.mScrollingChild.computeVerticalScrollExtent() >= v.mScrollingChild.computeVerticalScrollRange()
        }
    }
}

/*
 * An observable Boolean property whose changes make SearchNestedLayout recompute whether its
 * scrolling child shows all of its content. The recompute is skipped when PatchProxy handles the
 * change.
 */
package com.ss.android.ugc.aweme.discover.ui

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ScrollableProperty(
        private val thisRef: Any?,
        initialValue: Boolean,
        val layout: SearchNestedLayout
) : ObservableProperty<Boolean>(initialValue) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        if (PatchProxy.proxy(arrayOf(property, oldValue, newValue),
                        this, changeQuickRedirect, false, 89684).isSupported) {
            return
        }
        // xor is true only when the value actually changes, so assigning true over true does
        // nothing.
        if (newValue xor oldValue) {
            // An extent at least equal to the range means nothing is left to scroll. An extent of
            // 800 against a range of 800 counts as fully visible, and 800 against 1200 does not.
            layout.contentFullyVisible = layout.mScrollingChild.computeVerticalScrollExtent() >=
                    layout.mScrollingChild.computeVerticalScrollRange()
        }
    }
}

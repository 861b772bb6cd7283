/*
 * Moves a `HotSpotTextSwitcher` on to its next word. Nothing happens when the list is empty, when
 * the lifecycle is below RESUMED, or when the switcher is paused. Otherwise it picks the word at
 * cursor modulo list size, stores it as the current item, shows it, calls `onItemChanged`, then
 * shows the current item again.
 */
package com.ss.android.ugc.aweme.discover.hotspot

import androidx.lifecycle.Lifecycle
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * A Runnable which execute the advancement of [HotSpotTextSwitcher]'s rolling
 */
class AdvanceRunnable(private val switcher: HotSpotTextSwitcher) : Runnable {

    companion object {
        var changeRedirect: ChangeQuickRedirect? = null
    }

    override fun run() {
        if (PatchProxy.proxy(arrayOf(), this, changeRedirect, false, 85177).isSupported) return
        // This check also keeps the modulo below from dividing by zero.
        if (switcher.mList.size == 0) return
        if (switcher.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true) {
            if (switcher.paused) {
                return
            }
            // the index is taken from the cursor before it is incremented
            switcher.index = switcher.mCursor++ % switcher.mList.size
            // Example: with 3 words and a cursor of 4, index becomes 1 and the cursor becomes 5.
            switcher.currentItem = switcher.mList[switcher.index]
            switcher.setText(switcher.mList[switcher.index].word)
            switcher.onItemChanged()
            switcher.setText(switcher.currentItem?.word)
        }
    }
}

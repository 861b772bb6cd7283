/*
 * Asks the fragment to redraw its list content through updateListContent whenever the observed
 * signal fires; the Void payload carries no data, so any value, null included, has the same
 * effect.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import androidx.lifecycle.Observer
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class ListStateObserver(private val fragment: LiveRoomPromotionListFragment) :
    Observer<Void?> {

    override fun onChanged(aVoid: Void?) {
        if (PatchProxy.proxy(arrayOf<Any?>(aVoid), this, changeQuickRedirect, false, 33001).isSupported) {
            return
        }
        fragment.updateListContent()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}

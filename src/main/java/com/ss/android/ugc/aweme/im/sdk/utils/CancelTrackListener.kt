/*
 * On any button click, records a "cancel" action with ActionTracker under code 6, unless isPreload
 * is set. It does not forward the click to any other listener.
 */
package com.ss.android.ugc.aweme.im.sdk.utils

import android.content.DialogInterface
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * track按钮事件
 */
class CancelTrackListener(private val isPreload: Boolean) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (PatchProxy.proxy(arrayOf(dialog, which), this, patchRedirect, false, 125972).isSupported) return
        if(!isPreload){
            ActionTracker.track(6, "cancel")
        }
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}

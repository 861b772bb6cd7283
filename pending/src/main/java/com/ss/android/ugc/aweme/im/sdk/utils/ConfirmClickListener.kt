/*
 * Wraps an optional click listener so that every click sets the shared DialogStateManager state to
 * 3 and then forwards to it.
 */
package com.ss.android.ugc.aweme.im.sdk.utils

import android.content.DialogInterface
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ConfirmClickListener(private val listener: DialogInterface.OnClickListener?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (PatchProxy.proxy(arrayOf(dialog, which), this, patchRedirect, false, 125967).isSupported) return
        DialogStateManager.getInstance().state = 3
        // The incoming button index is dropped, so the wrapped listener always receives
        // BUTTON_POSITIVE.
        listener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}

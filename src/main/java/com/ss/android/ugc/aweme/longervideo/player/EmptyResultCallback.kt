/*
 * Activity result listener that ignores both outcomes: onResultOK is empty, and onResultCancelled
 * runs only its patch check. It is a single shared object and keeps no state between results.
 */
package com.ss.android.ugc.aweme.longervideo.player

import android.os.Bundle
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.base.component.ActivityResultListener

object EmptyResultCallback: ActivityResultListener {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun onResultOK() {
    }

    override fun onResultCancelled(bundle: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(bundle),
                this,
                changeQuickRedirect,
                false,
                134549
            ).isSupported
        ) return
    }

}

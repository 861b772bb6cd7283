/*
 * A Function0 that returns the ViewConfiguration for its context on every invoke, unless
 * PatchProxy supplies a result.
 */
package com.ss.android.ugc.aweme.discover.ui

import android.content.Context
import android.view.ViewConfiguration
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ViewConfigFactory(
        private val context: Context
) : Function0<ViewConfiguration> {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(): ViewConfiguration {
        val proxyResult = PatchProxy.proxy(emptyArray<Any?>(), this, 
                changeQuickRedirect, false, 89699)
        // ViewConfiguration.get gives touch slop and velocity thresholds scaled to the context's
        // display density.
        return if (proxyResult.isSupported) proxyResult.result as ViewConfiguration
        else ViewConfiguration.get(context)
    }
}

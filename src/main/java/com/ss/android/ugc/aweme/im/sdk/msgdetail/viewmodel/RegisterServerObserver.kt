/*
 * LiveData observer that triggers the reload callback when the browser state becomes PERFORM_BACK.
 */
package com.ss.android.ugc.aweme.im.sdk.msgdetail.viewmodel

import androidx.lifecycle.Observer

internal class RegisterServerObserver(private val reloadCallback: ReloadCallback) :
        Observer<BrowserState?> {
    override fun onChanged(state: BrowserState?) {
        // Null states are ignored, and NONE does nothing either.
        if (state == null) {
            return
        }
        when (state) {
            BrowserState.NONE -> Unit
            BrowserState.PERFORM_BACK -> {
                reloadCallback.reload()
            }
        }
    }
}

/*
 * Function object that calls onBack on the listener it receives.
 */
package com.ss.android.ugc.aweme.im.sdk.msgdetail.viewmodel

internal object BackNotifier : (MediaBrowserListener) -> Unit {
    override fun invoke(listener: MediaBrowserListener) {
        listener.onBack()
    }
}

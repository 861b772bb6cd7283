/*
 * Function object that calls onRefresh on the listener it receives.
 */
package com.ss.android.ugc.aweme.im.sdk.msgdetail.viewmodel

internal object RefreshNotifier : (MediaBrowserListener) -> Unit {
    override fun invoke(listener: MediaBrowserListener) {
        listener.onRefresh()
    }
}

/*
 * Function object that takes a listener and calls nothing on it.
 */
package com.ss.android.ugc.aweme.im.sdk.msgdetail.viewmodel

internal object NoOpNotifier : (MediaBrowserListener) -> Unit {
    override fun invoke(listener: MediaBrowserListener) {
    }
}

/*
 * Function object that calls onDismiss on the listener it receives.
 */
package com.ss.android.ugc.aweme.im.sdk.msgdetail.viewmodel

internal object DismissNotifier : (MediaBrowserListener) -> Unit {
    override fun invoke(listener: MediaBrowserListener) {
        listener.onDismiss()
    }
}

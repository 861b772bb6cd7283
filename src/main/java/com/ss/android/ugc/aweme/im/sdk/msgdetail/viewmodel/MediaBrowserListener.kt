/*
 * Callbacks for back, dismiss, refresh and drag-state events of a browser.
 */
package com.ss.android.ugc.aweme.im.sdk.msgdetail.viewmodel

interface MediaBrowserListener {
    fun onBack()
    fun onDismiss()
    fun onRefresh()
    fun onDragStateChanged(dragState: DragState)
}

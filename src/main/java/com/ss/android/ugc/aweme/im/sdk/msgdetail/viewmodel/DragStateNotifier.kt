/*
 * Function object that passes its fixed DragState to each listener's onDragStateChanged.
 */
package com.ss.android.ugc.aweme.im.sdk.msgdetail.viewmodel

internal class DragStateNotifier(private val state: DragState) : (MediaBrowserListener) -> Unit {
    override fun invoke(listener: MediaBrowserListener) {
        listener.onDragStateChanged(state)
    }
}

/*
 * Receives player thumbnail events for one seek position. Each non-null thumbnail is paired with
 * that position and put into the widget's data center under action_seek_thumb. Errors and
 * completion publish nothing.
 */
package com.ss.android.ugc.aweme.longvideov3.widget

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.video.PlayerManager
import io.reactivex.observers.DisposableObserver

class SeekThumbObserver internal constructor(
    private val widget: VideoPlayerWidget,
    private val position: Float
) : DisposableObserver<PlayerManager.ThumbEvent>() {

    override fun onNext(thumbEvent: PlayerManager.ThumbEvent) {
        // The body runs only when PatchProxy reports no redirect for the call, and events that
        // carry no thumbnail are dropped.
        if (!PatchProxy.proxy(arrayOf<Any>(thumbEvent), this, quickRedirect, false, 136369).isSupported && thumbEvent.thumb != null) {
            widget.dataCenter.put("action_seek_thumb", Pair(position, thumbEvent.thumb))
        }
    }

    override fun onError(e: Throwable) {
        if (!PatchProxy.proxy(arrayOf<Any>(e), this, quickRedirect, false, 136368).isSupported) {
            return
        }
    }

    override fun onComplete() {
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}

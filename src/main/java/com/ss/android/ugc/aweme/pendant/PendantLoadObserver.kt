/*
 * RxJava observer that finishes pendant setup once a load emits. With hideOnStart set, it applies
 * the show offsets and then the hide offsets, using the alternate or regular methods according to
 * owner.useAltOffsets. It then starts both animation views, marks the owner loaded and fires the
 * config's onDismiss callback. Both input streams are closed after a value or an error, and
 * completion and subscription do nothing.
 */
package com.ss.android.ugc.aweme.pendant

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.InputStream

internal class PendantLoadObserver(
    private val owner: AnimatedPendantView,
    private val bigStream: InputStream,
    private val smallStream: InputStream
) : Observer<String> {

    override fun onError(e: Throwable) {
        try {
            bigStream.close()
            smallStream.close()
        } catch (ignored: Exception) {
        }
    }

    override fun onComplete() {
    }

    override fun onNext(t: String) {
        if (owner.config.hideOnStart) {
            owner.config.showOffsets?.takeIf { it.isNotEmpty() }?.run {
                if (owner.useAltOffsets) owner.applyAltOffsets(true)
                else owner.applyOffsets(true)
            }
            // Runs after the show step, so the hide offsets take effect last.
            owner.config.hideOffsets?.takeIf { it.isNotEmpty() }?.run {
                if (owner.useAltOffsets) owner.applyAltOffsets(false)
                else owner.applyOffsets(false)
            }
        }
        owner.bigAnimView.playAnimation()
        owner.smallAnimView.playAnimation()
        owner.isLoaded = true
        owner.config.onDismiss?.invoke()
        try {
            bigStream.close()
            smallStream.close()
        } catch (ignored: Exception) {
        }

    }

    override fun onSubscribe(d: Disposable) {

    }

}

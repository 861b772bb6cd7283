/*
 * Runs after an asynchronous frame decode: a failed decode may trigger a second load through the
 * provider, while a usable bitmap is wrapped in a CloseableReference and handed to the listener.
 */
package com.ss.android.ugc.aweme.shortvideo.cut

import android.graphics.Bitmap
import bolts.Continuation
import bolts.Task
import com.facebook.common.references.CloseableReference
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.shortvideo.cut.model.FrameResultListener

// Hands a decoded frame to the listener, or reloads it when decoding failed and a fallback is allowed.
class FrameLoadContinuation(
    private val provider: VEMediaParserFrameProviderImpl,
    private val fallbackOnFault: Boolean,
    private val positionMs: Int,
    private val videoPath: String,
    private val frameType: Int,
    private val listener: FrameResultListener,
) : Continuation<Bitmap?, Unit> {
    override fun then(task: Task<Bitmap?>) {
        if (PatchProxy.proxy(arrayOf(task), this, changeQuickRedirect, false, 171938).isSupported) {
            return
        }
        if (task.isFaulted && fallbackOnFault) {
            // The retry passes false as the last argument, reusing the same position, path, type
            // and listener.
            provider.loadFrame(positionMs, videoPath, frameType, listener, false)
        } else {
            // A null result, as a faulted task yields here, or a recycled bitmap ends the chain
            // without calling the listener.
            task.result?.let { bitmap ->
                if (!bitmap.isRecycled) {
                    bitmap
                } else {
                    null
                }
            }?.let { it ->
                provider.convertBitmap2CloseableReference(it)?.let {
                    if (it.isValid) {
                        it
                    } else {
                        null
                    }
                }?.let {
                    // The listener gets its own clone, so closing the original next drops only
                    // this method's reference and leaves the bitmap for the listener to close.
                    val clone = it.clone()
                    listener.onFrameLoaded(clone)
                    CloseableReference.closeSafely(it)
                }
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

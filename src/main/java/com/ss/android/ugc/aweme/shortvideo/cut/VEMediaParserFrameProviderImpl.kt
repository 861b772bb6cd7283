package com.ss.android.ugc.aweme.shortvideo.cut

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import bolts.Task
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser
import com.ss.android.ugc.aweme.shortvideo.cut.model.FrameResultListener

/**
 * Decodes thumbnails of a video for the cut page off the main thread and hands each to its
 * listener on the main thread. frameType is the MediaMetadataRetriever option (which frame near
 * the position); with fallbackOnFault a failed decode is tried once more.
 */
class VEMediaParserFrameProviderImpl {

    fun loadFrame(positionMs: Int, videoPath: String, frameType: Int, listener: FrameResultListener, fallbackOnFault: Boolean) {
        Task.callInBackground<Bitmap?> { decode(videoPath, positionMs, frameType) }
            .continueWith(FrameLoadContinuation(this, fallbackOnFault, positionMs, videoPath, frameType, listener), Task.UI_THREAD_EXECUTOR)
    }

    fun convertBitmap2CloseableReference(bitmap: Bitmap): CloseableReference<Bitmap>? {
        return CloseableReference.of(bitmap, SimpleBitmapReleaser.getInstance())
    }

    private fun decode(videoPath: String, positionMs: Int, frameType: Int): Bitmap? {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(videoPath)
            return retriever.getFrameAtTime(positionMs * 1000L, frameType)
        } finally {
            retriever.release()
        }
    }
}

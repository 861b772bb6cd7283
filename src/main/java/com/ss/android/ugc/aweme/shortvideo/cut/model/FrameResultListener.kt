package com.ss.android.ugc.aweme.shortvideo.cut.model

import android.graphics.Bitmap
import com.facebook.common.references.CloseableReference

/**
 * Receives a decoded video frame; the listener owns (and closes) the reference.
 */
interface FrameResultListener {
    fun onFrameLoaded(frame: CloseableReference<Bitmap>)
}

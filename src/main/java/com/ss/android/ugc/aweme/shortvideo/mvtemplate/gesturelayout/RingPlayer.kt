package com.ss.android.ugc.aweme.shortvideo.mvtemplate.gesturelayout

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF

/**
 * Gives the matrix that maps the full preview rect onto the rect the preview came from.
 */
interface RingPlayer {
    fun computeMatrix(previewBaseRect: RectF, fromRect: Rect): Matrix
}

/*
 * Builds an Android Matrix that maps a preview rectangle onto a target rectangle: first one
 * uniform scale about the preview's center, then a shift that puts that center on the target's
 * center.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.gesturelayout

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class FitRectMatrixProvider : RingPlayer {
   override fun computeMatrix(
      previewBaseRect: RectF,
      fromRect: Rect
   ): Matrix {
      val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(previewBaseRect, fromRect), this, changeQuickRedirect, false, 177734)
      if (proxyResult.isSupported) {
         return proxyResult.result as Matrix
      }
      val matrix = Matrix()
      // Scale the preview rect down so that it fits into fromRect, then move its center onto fromRect's center
      val scale: Float = 1.0f / Math.min(previewBaseRect.width() / fromRect.width(), previewBaseRect.height() / fromRect.height())
      matrix.setScale(scale, scale, previewBaseRect.centerX(), previewBaseRect.centerY())
      // Scaling about the preview center leaves that center where it was, so this post-applied
      // shift lands it exactly on fromRect's center.
      matrix.postTranslate(fromRect.centerX() - previewBaseRect.centerX(), fromRect.centerY() - previewBaseRect.centerY())
      return matrix
   }

   companion object {
      @JvmField
      var changeQuickRedirect: ChangeQuickRedirect? = null
   }
}

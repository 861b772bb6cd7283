/*
 * Supplies on-screen rectangles for the view that a subclass returns from getView. getScreenRect
 * combines the view's screen position with its size times its scale, while getVisibleRect takes
 * the part left visible after clipping. Both return null when there is no view or the view is not
 * attached to a window. Each method first lets Robust patches bound to the companion's redirect
 * fields answer instead.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.gesturelayout

import android.graphics.Rect
import android.view.View
import androidx.core.view.ViewCompat
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

abstract class ViewRectProvider {
   abstract fun getView(viewSwitchObj: Any?): View?

   fun getScreenRect(viewSwitchObj: Any?): Rect? {
      val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(null), this, changeQuickRedirect, false, 177783)
      if (proxyResult.isSupported) {
         return proxyResult.result as Rect?
      }
      val view: View? = getView(null)
      // A second patch hook, keyed on the view and the companion redirect, can supply the rect
      // before any null or attachment check.
      val companionResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(view), Companion, companionChangeQuickRedirect, false, 177782)
      if (companionResult.isSupported) {
         return companionResult.result as Rect?
      }
      if (view == null) {
         return null
      }
      // A detached view has no valid screen location, so no rect is given.
      if (!ViewCompat.isAttachedToWindow(view)) {
         return null
      }
      val location = IntArray(2)
      view.getLocationOnScreen(location)
      val x: Int = location[0]
      val y: Int = location[1]
      // Width and height are multiplied by scaleX and scaleY and then truncated. For example, a
      // view at (100, 200) that is 300 wide with scaleX 0.5 gets a right edge of 250.
      return Rect(x, y, (x + view.width * view.scaleX).toInt(), (y + view.height * view.scaleY).toInt())
   }

   fun getVisibleRect(viewSwitchObj: Any?): Rect? {
      val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(null), this, changeQuickRedirect, false, 177784)
      if (proxyResult.isSupported) {
         return proxyResult.result as Rect?
      }
      val view: View = getView(null) ?: return null
      if (!ViewCompat.isAttachedToWindow(view)) {
         return null
      }
      val rect = Rect()
      // Fills rect with the view's unclipped region in the root view's coordinates.
      view.getGlobalVisibleRect(rect)
      return rect
   }

   companion object {
      @JvmField
      var changeQuickRedirect: ChangeQuickRedirect? = null

      // Patch redirect used for the screen rect computation of the companion
      @JvmField
      var companionChangeQuickRedirect: ChangeQuickRedirect? = null
   }
}

/*
 * On a double tap, animates the H5 page's web view scroll back to the top over 200 ms.
 */
package com.android.ttcjpaysdk.web

import android.animation.ObjectAnimator
import android.view.GestureDetector
import android.view.MotionEvent

internal class H5DoubleTapListener(private val activity: H5Activity) : GestureDetector.SimpleOnGestureListener() {

   override fun onDoubleTap(event: MotionEvent): Boolean {
      val bridgeWebView: TTCJPayJsBridgeWebView = activity.jsBridgeWebView
      ObjectAnimator.ofInt(bridgeWebView.webView, "scrollY", bridgeWebView.webView.scrollY, 0).setDuration(200L).start()
      // Returns the default result, so the double tap is not reported as consumed.
      return super.onDoubleTap(event)
   }
}

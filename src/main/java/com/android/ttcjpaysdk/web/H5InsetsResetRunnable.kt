/*
 * Resets the H5 activity's content view to zero padding and turns off its fitsSystemWindows flag.
 */
package com.android.ttcjpaysdk.web

internal class H5InsetsResetRunnable(private val activity: H5Activity) : Runnable {

   override fun run() {
      activity.contentView.setPadding(0, 0, 0, 0)
      activity.contentView.setFitsSystemWindows(false)
   }
}

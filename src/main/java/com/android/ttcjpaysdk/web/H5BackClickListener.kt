/*
 * Click listener that forwards a click to the H5 activity's back handling.
 */
package com.android.ttcjpaysdk.web

import android.view.View

internal class H5BackClickListener(private val activity: H5Activity) : View.OnClickListener {

   override fun onClick(view: View?) {
      activity.onBackPressed()
   }
}

/*
 * Refresh handler for the H5 network-error view: reloads the page when the network is available,
 * otherwise shows the error view again.
 */
package com.android.ttcjpaysdk.web

import com.android.ttcjpaysdk.util.DisplayUtils
import com.android.ttcjpaysdk.view.TTCJPayNetworkErrorView

internal class H5NetworkRefreshListener(private val activity: H5Activity) : TTCJPayNetworkErrorView.OnRefreshListener {

   override fun onRefresh() {
      if (DisplayUtils.isNetworkAvailable(activity)) {
         activity.reloadPage()
      } else {
         activity.showNetworkError()
      }
   }
}

package com.android.ttcjpaysdk.web

import com.android.ttcjpaysdk.network.NetworkCallback
import org.json.JSONObject

internal class H5NetworkCallback(private val activity: H5Activity) : NetworkCallback {

   /**
    * Failure and success share one handler, which must accept a null body.
    */
   override fun onFailure(json: JSONObject?) {
      activity.handleResponse(json)
   }

   override fun onSuccess(json: JSONObject?) {
      activity.handleResponse(json)
   }
}

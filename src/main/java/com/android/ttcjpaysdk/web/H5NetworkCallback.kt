/*
 * Bridge request callback whose success and failure paths both hand the JSON, which may be null,
 * to the H5 activity's handleResponse with the bridge context.
 */
package com.android.ttcjpaysdk.web

import com.android.ttcjpaysdk.network.NetworkCallback
import com.bytedance.sdk.bridge.model.IBridgeContext
import org.json.JSONObject

internal class H5NetworkCallback(private val activity: H5Activity, private val context: IBridgeContext) : NetworkCallback {

   override fun onFailure(json: JSONObject?) {
      activity.handleResponse(context, json)
   }

   override fun onSuccess(json: JSONObject?) {
      activity.handleResponse(context, json)
   }
}

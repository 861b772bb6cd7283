/*
 * Turns an image-crop result JSON string into a success callback on the H5 bridge context.
 */
package com.android.ttcjpaysdk.web

import com.android.ttcjpaysdk.service.ImageCropCallback
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import org.json.JSONObject

internal class H5ImageCropCallback(
   private val h5Activity: H5Activity,
   private val bridgeContext: IBridgeContext
) : ImageCropCallback {

   override fun onCropResult(result: String?, bytes: ByteArray?) {
      try {
         // If this parse fails, the catch below returns without any callback, so the page gets no
         // reply.
         val resultObj = JSONObject(result)
         val type = resultObj.optString("type")
         val data = resultObj.optString("result")
         val croppedImg = resultObj.optString("cropped_img")
         val callbackObj = JSONObject()
         // Only type 0 forwards the result and cropped_img strings; types 1 and 2 send just their
         // number as code, and any other type sends no callback.
         if ("0" == type) {
            callbackObj.put("code", 0)
            callbackObj.put("data", data)
            callbackObj.put("cropped_img", croppedImg)
            bridgeContext.callback(BridgeResult.createSuccessResult(callbackObj))
         } else if ("1" == type) {
            callbackObj.put("code", 1)
            bridgeContext.callback(BridgeResult.createSuccessResult(callbackObj))
         } else if ("2" == type) {
            callbackObj.put("code", 2)
            bridgeContext.callback(BridgeResult.createSuccessResult(callbackObj))
         }
      } catch (e: Exception) {
         // a malformed crop result is ignored
         return
      }
   }
}

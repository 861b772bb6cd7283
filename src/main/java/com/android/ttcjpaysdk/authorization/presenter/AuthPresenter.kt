/*
 * Posts tp.customer.* gateway calls for one merchant and app id and keeps each call's handle so
 * release() can cancel them. Success and failure answers are both relayed to the caller through a
 * main-looper handler.
 */
package com.android.ttcjpaysdk.authorization.presenter

import android.os.Handler
import android.os.Looper
import com.android.ttcjpaysdk.network.NetworkCallback
import com.android.ttcjpaysdk.network.NetworkClient2
import com.android.ttcjpaysdk.network.RequestHandle
import com.android.ttcjpaysdk.util.PayCommonUtils
import org.json.JSONObject

/**
 * Gateway calls of the real-name authorization page (tp.customer.*) for one merchant. Answers
 * are handed to the page on the main thread.
 */
class AuthPresenter(val merchantId: String, private val appId: String) {
    /**
     * Holds the handles of every call made since the last release(); release() cancels and clears
     * them all.
     */
    private val requests = ArrayList<RequestHandle>()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun request(bizContent: JSONObject, method: String, callback: NetworkCallback) {
        // The same gateway URL goes to the post and to the header builder.
        val url = PayCommonUtils.getGatewayUrl(true)
        requests.add(NetworkClient2.post(url,
            PayCommonUtils.buildRequestParams(method, bizContent.toString(), appId),
            PayCommonUtils.buildRequestHeaders(url, method), object : NetworkCallback {
                override fun onSuccess(json: JSONObject?) {
                    // Posting moves the answer from the network thread to the main thread so the
                    // page may touch views; release() does not remove a callback that is already
                    // posted.
                    mainHandler.post { callback.onSuccess(json) }
                }

                override fun onFailure(json: JSONObject?) {
                    mainHandler.post { callback.onFailure(json) }
                }
            }))
    }

    /**
     * Agrees to the authorization item the query returned.
     */
    fun requestAuthorization(authorizeItem: Int, callback: NetworkCallback) {
        // For item 1 and merchant "m", the biz_content is {"merchant_id":"m","authorize_item":1}.
        request(JSONObject().put("merchant_id", merchantId).put("authorize_item", authorizeItem),
            "tp.customer.api_create_authorization", callback)
    }

    /**
     * Cancelling and then clearing leaves an empty list, so later requests start a fresh set of
     * handles.
     */
    fun release() {
        for (request in requests) {
            request.cancel()
        }
        requests.clear()
    }
}

/*
 * Sends three cash-desk calls: a pay-type query, an order query, and a combined order creation and
 * payment. Each public method picks a base URL from the test flag in SdkConfig and builds a JSON
 * business payload whose risk_str is the risk JSON serialized to a string. It wraps that payload
 * in a fixed form envelope and posts it with headers carrying device info, the session cookie and
 * an optional environment tag. Results reach the caller only through the passed NetworkCallback,
 * and helper failures while building JSON give empty strings instead of exceptions.
 */
package com.ss.caijing.android.ttcjpaydirectpay.request

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.android.ttcjpaysdk.network.NetworkCallback
import com.android.ttcjpaysdk.network.NetworkClient2
import com.android.ttcjpaysdk.util.DisplayUtils
import com.ss.caijing.android.ttcjpaydirectpay.core.SdkConfig
import com.ss.caijing.android.ttcjpaydirectpay.params.PayParams
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import org.json.JSONException
import org.json.JSONObject

class CashDeskRequester {

    companion object {
        // region private static methods
        private fun buildRequestParams(
            method: String,
            bizContent: String,
            appId: String
        ): Map<String, String> {
            // Every call shares this envelope; only method and biz_content differ, and biz_content
            // is the payload already turned into a JSON string.
            val params = HashMap<String, String>()
            params["method"] = method
            params["format"] = "JSON"
            params["charset"] = "utf-8"
            params["version"] = "1.0"
            params["app_id"] = appId
            params["biz_content"] = bizContent
            return params
        }

        /**
         * The device JSON is URL-encoded as UTF-8 because it travels as a header value; any JSON
         * or encoding failure gives an empty string.
         */
        private fun buildDevInfo(context: Context, payParams: PayParams): String {
            val obj = JSONObject()
            try {
                obj.put("req_ip", DisplayUtils.getIpAddress(context.applicationContext))
                obj.put(
                    "ua",
                    DisplayUtils.getUserAgent(context.applicationContext)
                )
                obj.put("lang", "zh-Hans")
                obj.put("aid", payParams.aid)
                obj.put("device_id", payParams.did)
                try {
                    return URLEncoder.encode(obj.toString(), "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                }
            } catch (e: JSONException) {
            }
            return ""
        }

        /**
         * Unlike buildDevInfo, this reads its context from SdkConfig, not from a caller.
         */
        private fun buildRiskInfo(payParams: PayParams): String {
            val sdkConfig = SdkConfig.getInstance()
            val ctx = sdkConfig.context
            val did = payParams.did
            val merchantId = payParams.merchantId
            try {
                val objRiskInfo = JSONObject()
                objRiskInfo.put("ip", DisplayUtils.getIpAddress(ctx))
                objRiskInfo.put("app_name", DisplayUtils.getAppName(ctx))
                objRiskInfo.put("platform", "3")
                objRiskInfo.put("device_id", did)
                objRiskInfo.put("device_type", Build.MODEL)
                objRiskInfo.put("device_platform", "android")
                objRiskInfo.put("version_code", DisplayUtils.getVersionCode(ctx).toString() + "")
                objRiskInfo.put("aid", payParams.aid)
                objRiskInfo.put("os_api", Build.VERSION.SDK_INT.toString() + "")
                objRiskInfo.put("os_version", Build.VERSION.RELEASE)
                objRiskInfo.put("ac", DisplayUtils.getNetworkAccessType(ctx))
                objRiskInfo.put("brand", Build.MANUFACTURER)
                objRiskInfo.put("merchant_id", merchantId)
                // Width and height are joined with a star, so a width of 1080 and a height of 1920
                // give "1080*1920".
                objRiskInfo.put("resolution", DisplayUtils.getScreenWidth(ctx).toString() + "" + "*" + DisplayUtils.getScreenHeight(ctx))
                objRiskInfo.put("did", did)
                // 渠道信息
                objRiskInfo.put("channel", SdkConfig.getInstance().payParams?.channel ?: "")
                objRiskInfo.put("iid", SdkConfig.getInstance().payParams?.iid ?: "")

                return objRiskInfo.toString()
            } catch (e: Exception) {
            }
            // Any exception while filling the object yields an empty risk string, and the callers
            // still send that.
            return ""
        }
        // endregion private static methods
    }

    // region private methods
    private fun buildHeaders(context: Context, payParams: PayParams): Map<String, String> {
        val headers = HashMap<String, String>()
        headers["devinfo"] = buildDevInfo(context, payParams)
        // The session id goes in as a cookie named sessionid, while X-TT-ENV is added only when
        // SdkConfig holds a non-empty value.
        headers["Cookie"] = "sessionid=" + payParams.sessionId
        val ttEnv = SdkConfig.getInstance().ttEnv
        if (!TextUtils.isEmpty(ttEnv)) {
            headers["X-TT-ENV"] = ttEnv
        }
        return headers
    }
    // endregion private methods

    // region public methods
    fun queryPayTypeList(context: Context, payParams: PayParams, callback: NetworkCallback) {
        // Test mode uses a separate base host, and each endpoint path is appended to whichever
        // host is picked.
        val baseUrl = if (SdkConfig.getInstance().isTestEnv)
            "http://pay-test.example/gateway-u"
        else
            "https://pay.example/gateway-u"
        val url = "$baseUrl/cd-query-paytype-list"

        // risk_str is put as a string, so the risk JSON appears escaped inside the payload; a
        // JSONException keeps only the keys set before it, and that partial payload is still
        // posted.
        val bizContent = JSONObject().apply {
            try {
                put("risk_str", buildRiskInfo(payParams))
                put("merchant_id", payParams.merchantId)
                put("app_id", payParams.appId)
            } catch (e: JSONException) {
            }
        }.toString()

        NetworkClient2.post(
            url,
            buildRequestParams("tp.cashdesk.query_paytype_list", bizContent, payParams.appId),
            buildHeaders(context, payParams),
            callback
        )
    }

    fun queryOrder(
        context: Context,
        payParams: PayParams,
        tradeNo: String,
        callback: NetworkCallback
    ) {
        val baseUrl = if (SdkConfig.getInstance().isTestEnv)
            "http://pay-test.example/gateway-u"
        else
            "https://pay.example/gateway-u"
        val url = "$baseUrl/cd-query-order"

        val bizContent = JSONObject().apply {
            try {
                put("risk_str", buildRiskInfo(payParams))
                put("merchant_id", payParams.merchantId)
                put("app_id", payParams.appId)
                // The payload matches queryPayTypeList's, plus trade_no naming the order to query.
                put("trade_no", tradeNo)
            } catch (e: JSONException) {
            }
        }.toString()

        NetworkClient2.post(
            url,
            buildRequestParams("tp.cashdesk.query_order", bizContent, payParams.appId),
            buildHeaders(context, payParams),
            callback
        )
    }

    fun createOrderAndPay(
        context: Context,
        payParams: PayParams,
        paytypeCode: String,
        orderData: String,
        callback: NetworkCallback
    ) {
        val baseUrl = if (SdkConfig.getInstance().isTestEnv)
            "http://pay-test.example/gateway-u"
        else
            "https://pay.example/gateway-u"
        val url = "$baseUrl/cd-create-order-and-pay"

        val bizContent = JSONObject().apply {
            try {
                put("risk_str", buildRiskInfo(payParams))
                put("merchant_id", payParams.merchantId)
                put("app_id", payParams.appId)
                // orderData is put as a plain string, so it is sent as given, without being
                // parsed.
                put("paytype_code", paytypeCode)
                put("order_data", orderData)
            } catch (e: JSONException) {
            }
        }.toString()

        NetworkClient2.post(
            url,
            buildRequestParams(
                "tp.cashdesk.create_order_and_pay",
                bizContent,
                payParams.appId
            ),
            buildHeaders(context, payParams),
            callback
        )
    }
    // endregion public methods
}

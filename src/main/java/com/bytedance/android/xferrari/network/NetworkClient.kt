/*
 * Sends every request as an HTTP POST whose body Gson serializes to JSON, using one OkHttp client
 * created on first use. The answer is parsed with Gson into the caller's type. Transport failures,
 * unsuccessful HTTP codes, parse errors and ResultData bodies with a nonzero status all go through
 * fail, which logs and posts onError. Success is posted to the main handler as well.
 */
package com.bytedance.android.xferrari.network

import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xferrari.log.XQLogger
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException
import java.lang.reflect.Type

/**
 * Posts a request body as JSON to baseUrl + path and parses the answer as the given type. A
 * status_code other than 0 is an error; callbacks run on the main thread.
 */
object NetworkClient {

    private const val TAG = "XQNetworkClient"
    private val JSON = MediaType.parse("application/json; charset=utf-8")
    private val gson = Gson()
    private val client by lazy { OkHttpClient() }

    /**
     * Headers are name/value pairs. signAuthToken adds the signed-in marker header.
     */
    @JvmStatic
    @JvmOverloads
    fun <T> request(
        baseUrl: String,
        path: String,
        headers: List<Pair<String, String>>,
        body: Any?,
        callback: NetworkCallback<T>,
        type: Type,
        signAuthToken: Boolean = false
    ) {
        // Trailing slashes on baseUrl are trimmed, so a path starting with a slash is not doubled.
        // For example, "api/" plus "/v1" gives "api/v1".
        val builder = Request.Builder().url(baseUrl.trimEnd('/') + path)
            .post(RequestBody.create(JSON, gson.toJson(body)))
        headers.forEach { builder.addHeader(it.first, it.second) }
        if (signAuthToken) {
            builder.addHeader("X-Auth-Sign", "1")
        }
        client.newCall(builder.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                fail(callback, ErrorData(-1, -1, e.message, e))
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read before the status check, so an error response carries the
                // server's text as errorMsg.
                val text = response.body()?.string()
                if (!response.isSuccessful) {
                    fail(callback, ErrorData(response.code(), -1, text))
                    return
                }
                val result: T? = try {
                    // An empty body makes Gson return null, which reaches onSuccess as null data.
                    gson.fromJson<T>(text, type)
                } catch (e: Exception) {
                    fail(callback, ErrorData(response.code(), -1, e.message, e))
                    return
                }
                // A result that is not ResultData counts as status 0, so only ResultData bodies
                // can fail here.
                val status = (result as? ResultData<*>)?.statusCode ?: 0
                if (status != 0) {
                    fail(callback, ErrorData.fromResult(result as ResultData<*>))
                } else {
                    // onSuccess is posted because OkHttp runs this callback on its own thread.
                    XQContext.mainHandler.post { callback.onSuccess(result) }
                }
            }
        })
    }

    private fun <T> fail(callback: NetworkCallback<T>, error: ErrorData) {
        XQLogger.error(TAG, "request failed $error", error.throwable)
        XQContext.mainHandler.post { callback.onError(error) }
    }
}

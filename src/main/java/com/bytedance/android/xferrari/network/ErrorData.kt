package com.bytedance.android.xferrari.network

/**
 * Why a request failed: the HTTP code (200 when the server answered with an error status), the
 * server's error code, its message and the throwable of a transport failure.
 */
class ErrorData(
    val httpCode: Int,
    val errorCode: Int,
    val errorMsg: String?,
    val throwable: Throwable? = null
) {
    override fun toString() = "ErrorData(httpCode=$httpCode, errorCode=$errorCode, errorMsg=$errorMsg, throwable=$throwable)"

    companion object {
        @JvmStatic
        fun fromResult(result: ResultData<*>?): ErrorData =
            ErrorData(200, result?.statusCode ?: -1, result?.statusMsg ?: "empty data")

        @JvmStatic
        fun defaultError(): ErrorData = ErrorData(-1, -1, "unknown error")
    }
}

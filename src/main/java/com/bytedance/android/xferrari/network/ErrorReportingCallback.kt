package com.bytedance.android.xferrari.network

import com.bytedance.android.xferrari.log.XQLogger

/**
 * A NetworkCallback that logs each failure; subclasses add their handling after super.onError.
 */
abstract class ErrorReportingCallback<T> : NetworkCallback<T> {
    override fun onError(errorData: ErrorData) {
        XQLogger.error("ErrorReportingCallback", "request failed: $errorData", errorData.throwable)
    }
}

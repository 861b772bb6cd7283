package com.bytedance.android.xferrari.network

/**
 * A NetworkCallback whose failures are logged by the client before onError.
 */
abstract class ErrorReportingCallback<T> : NetworkCallback<T>

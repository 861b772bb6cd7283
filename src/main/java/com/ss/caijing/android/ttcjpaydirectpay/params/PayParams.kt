/*
 * Holds the merchant, app, device, session and channel identifiers that the request builders read
 * for each call.
 */
package com.ss.caijing.android.ttcjpaydirectpay.params

import android.content.Context

class PayParams(
    val context: Context,
    val merchantId: String,
    val appId: String,
    val aid: String,
    val did: String,
    val sessionId: String,
    val channel: String,
    val iid: String
)

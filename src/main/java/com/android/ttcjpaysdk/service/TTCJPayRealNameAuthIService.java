/*
 * Contract for starting the real-name authorization page with merchant, user, order, identity and
 * extend fields.
 */
package com.android.ttcjpaysdk.service;

import android.app.Activity;

/**
 * Opens the real-name authorization page.
 */
public interface TTCJPayRealNameAuthIService extends IServiceBase {
    void startTTCJPayRealNameAuthActivity(Activity activity, String merchantId, String uid, String bizOrderId, String realName, String idCode, String extend);
}

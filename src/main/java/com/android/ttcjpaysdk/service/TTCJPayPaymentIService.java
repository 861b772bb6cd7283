/*
 * Contract for opening the checkout counter, either as an Intent for the caller or by starting it
 * directly.
 */
package com.android.ttcjpaysdk.service;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the checkout counter.
 */
public interface TTCJPayPaymentIService extends IServiceBase {
    Intent getCheckoutCounterIntent(Context context);

    void startTTCJPayCheckoutCounterActivity(Context context);
}

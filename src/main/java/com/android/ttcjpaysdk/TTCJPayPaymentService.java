/*
 * Opens the checkout counter screen for the payment service interface. It either hands the caller
 * a plain Intent for that activity or starts the activity itself.
 */
package com.android.ttcjpaysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.service.TTCJPayPaymentIService;
import com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayCheckoutCounterActivity;
import com.android.ttcjpaysdk.util.PayCommonUtils;

public class TTCJPayPaymentService implements TTCJPayPaymentIService {
    public TTCJPayPaymentService() {
    }

    @Override
    public Intent getCheckoutCounterIntent(Context context) {
        return new Intent(context, TTCJPayCheckoutCounterActivity.class);
    }

    @Override
    public void startTTCJPayCheckoutCounterActivity(Context context) {
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context,
        // so the intent goes through CashierManager before startActivity.
        Intent intent = new Intent(context, TTCJPayCheckoutCounterActivity.class);
        CashierManager.addNewTaskFlagIfNeeded(context, intent);
        context.startActivity(intent);
        // The transition helper takes an Activity, so other contexts skip it.
        if (context instanceof Activity) {
            PayCommonUtils.applyFadeTransition((Activity) context);
        }
    }
}

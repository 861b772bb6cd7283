/*
 * Runs an authorization request off the caller's thread. Each call starts a new thread that builds
 * a b around the activity, passes info and isShowLoading to its a method, and hands the returned
 * map to callback.onAuthResult, so the callback runs on that worker thread.
 */
package com.android.ttcjpaysdk.auth;

import android.app.Activity;

import com.alipay.sdk.app.b;
import com.android.ttcjpaysdk.service.TTCJPayAlipayAuthIService;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayAlipayAuthCallback;

import java.util.Map;

public class TTCJPayAlipayAuthService implements TTCJPayAlipayAuthIService {

    @Override
    public void authAlipay(final Activity activity, final String info, final boolean isShowLoading, final TTCJPayAlipayAuthCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                b alipayTask = new b(activity);
                Map result = alipayTask.a(info, isShowLoading);
                callback.onAuthResult(result);
            }
        };
        Thread authThread = new Thread(runnable);
        authThread.start();
    }

}

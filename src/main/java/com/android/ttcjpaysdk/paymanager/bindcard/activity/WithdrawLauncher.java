/*
 * Starts the withdraw activity for BindCardFirstStepActivity, giving IntentHook the intent before
 * the activity is started.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.activity;

import android.content.Intent;

import com.ss.android.ugc.aweme.splash.hook.IntentHook;

public final class WithdrawLauncher {

    static void startWithdraw(BindCardFirstStepActivity activity, Intent intent){
        IntentHook.onStartActivity(intent);
        activity.startActivity(intent);
    }
}

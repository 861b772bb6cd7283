/*
 * Launches an activity by first handing the intent to IntentHook.onStartActivity and then calling
 * Activity.startActivity.
 */
package com.android.ttcjpaysdk.paymanager.password.fragment;

import android.app.Activity;
import android.content.Intent;

import com.ss.android.ugc.aweme.splash.hook.IntentHook;

public final class ActivityStarter {
    public static void startActivityWithTrack(Activity activity, Intent intent) {
        IntentHook.onStartActivity(intent);
        activity.startActivity(intent);
    }
}

// Stand-in for the host app's start-activity hook (aweme splash hook): sees every Intent before it is
// started; the host uses it for tracking, nothing to do here.
package com.ss.android.ugc.aweme.splash.hook;

import android.content.Intent;

public final class IntentHook {
    private IntentHook() {
    }

    public static void onStartActivity(Intent intent) {
    }
}

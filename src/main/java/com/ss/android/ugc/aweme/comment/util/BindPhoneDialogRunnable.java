/*
 * Opens the phone-binding screen through an implicit intent action, marked as coming from
 * comments. When the context is not an Activity, FLAG_ACTIVITY_NEW_TASK is added, since Android
 * requires it for starting an activity outside an activity.
 */
package com.ss.android.ugc.aweme.comment.util;

import android.content.Context;
import android.content.Intent;

/**
 * 去绑定手机号（账号 SDK 的绑定页）
 */
public class BindPhoneDialogRunnable implements Runnable {
    public static final String ACTION_BIND_PHONE = "com.ss.android.ugc.aweme.action.BIND_PHONE";
    private final Context context;

    public BindPhoneDialogRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // The extra enter_from is set to "comment".
        Intent intent = new Intent(ACTION_BIND_PHONE).putExtra("enter_from", "comment");
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

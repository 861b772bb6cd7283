/*
 * Groups static helpers for the notification tip: opening the app's system notification settings,
 * logging tip events, counting closes, and recording the notification block state through a
 * receiver registered once on the application context. All stored values live in the
 * push_notification_tip preferences, and the close-count helpers do nothing or return 0 when no
 * application context exists.
 */
package com.ss.android.ugc.aweme.familiar.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.bytedance.ies.ugc.appcontext.AppContextManager;
import com.ss.android.ugc.aweme.app.event.EventParamsBuilder;
import com.ss.android.ugc.aweme.common.EventLogger;

/**
 * 通知提示卡：打开系统通知设置、监听通知开关变化、上报、记关闭次数
 */
public final class ReceiverRegistrar {
    static final String PREFS = "push_notification_tip";
    private static BroadcastReceiver receiver;

    private ReceiverRegistrar() {
    }

    /** 监听通知开关变化，开了就记下 */
    public static void registerReceiver() {
        Context context = AppContextManager.INSTANCE.getApplicationContext();
        // The static field makes later calls no-ops, so the receiver is registered at most once
        // per process.
        if (receiver != null || context == null) {
            return;
        }
        receiver = new NotificationPolicyReceiver();
        // This broadcast reports when the user blocks or unblocks the app's notifications.
        context.registerReceiver(receiver, new IntentFilter("android.app.action.APP_BLOCK_STATE_CHANGED"));
    }

    /** 打开本应用的系统通知设置 */
    public static void register(Context context, String eventType) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .putExtra("enter_from", eventType);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Logs one push_notification_tip event with the six values under fixed parameter names.
     */
    public static void report(String eventType, String accountType, String action, String groupId, String authorId, String toUserId) {
        EventLogger.logEvent("push_notification_tip", EventParamsBuilder.newBuilder()
                .appendParam("enter_from", eventType)
                .appendParam("account_type", accountType)
                .appendParam("action_type", action)
                .appendParam("group_id", groupId)
                .appendParam("author_id", authorId)
                .appendParam("to_user_id", toUserId).params);
    }

    /** 用户删掉了提示卡：累计次数 */
    public static void closeCount() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // Adds one to the stored count, starting from 0 when none exists.
            prefs.edit().putInt("close_count", getCloseCount() + 1).apply();
        }
    }

    public static int getCloseCount() {
        SharedPreferences prefs = prefs();
        return prefs == null ? 0 : prefs.getInt("close_count", 0);
    }

    private static SharedPreferences prefs() {
        Context context = AppContextManager.INSTANCE.getApplicationContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static final class NotificationPolicyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stores the broadcast's blocked flag, false when the extra is missing.
            prefs().edit().putBoolean("blocked", intent.getBooleanExtra("android.app.extra.BLOCKED_STATE", false)).apply();
        }
    }
}

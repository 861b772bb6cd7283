/*
 * Starts the live SDK's room activity for an anchor, passing the room id, the anchor uid and the
 * entry source, with any extras merged on top.
 */
package com.ss.android.ugc.aweme.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ss.android.ugc.aweme.profile.model.User;

/**
 * 从首页流跳到其他页面
 */
public class FeedNavigator {
    /** 直播 SDK 的直播间页 */
    public static final String LIVE_ROOM_ACTIVITY = "com.bytedance.android.livesdk.host.LiveRoomHostActivity";

    public static void openLiveRoom(Context context, User anchor, Object roomParams, String enterFrom, Bundle extras) {
        // Nothing happens without a context or an anchor.
        if (context == null || anchor == null) {
            return;
        }
        Intent intent = new Intent().setClassName(context, LIVE_ROOM_ACTIVITY);
        intent.putExtra("room_id", anchor.roomId);
        intent.putExtra("anchor_id", anchor.getUid());
        intent.putExtra("enter_from", enterFrom);
        if (extras != null) {
            // Extras are added last, so a key such as room_id among them replaces the value set
            // above.
            intent.putExtras(extras);
        }
        // A non-Activity context has no task to start into, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

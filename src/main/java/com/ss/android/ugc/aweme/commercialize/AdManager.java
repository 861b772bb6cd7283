/*
 * Opens ad destinations: a live room for an Aweme, or an ad link launched as a VIEW intent with
 * tracking query parameters. One shared instance is exposed through getInstance.
 */
package com.ss.android.ugc.aweme.commercialize;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

/**
 * 广告跳转：打开广告落地页链接
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** 直播间链接广告：进广告主的直播间 */
    public void openAdLive(Context context, com.ss.android.ugc.aweme.feed.model.Aweme aweme) {
        android.os.Bundle bundle = new android.os.Bundle();
        // Tags the room entry with the Aweme id and ad_link as the entry method.
        bundle.putString("live.intent.extra.ENTER_AWEME_ID", aweme.getAid());
        bundle.putString("enter_method", "ad_link");
        com.ss.android.ugc.aweme.feed.FeedNavigator.openLiveRoom(context, aweme.getAuthor(), null, "ad", bundle);
    }

    /**
     * @param source 34 广告作品文案里的链接，1 普通作品文案里的链接
     */
    public boolean openAdLink(Context context, Map<String, String> params, String link, int source, String extra) {
        // The source parameter always comes first. For example, a link with no query, source 34
        // and extra x ends with ?source=34&extra=x, followed by the params in map iteration order.
        Uri.Builder builder = Uri.parse(link).buildUpon().appendQueryParameter("source", String.valueOf(source));
        if (extra != null) {
            builder.appendQueryParameter("extra", extra);
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Params are appended, not replaced, so a key already in the link appears twice.
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        // Starting an activity from a context that is not an Activity needs a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}

/*
 * Helpers for live content in the video feed. Type 101 marks a live-room video, and one that also
 * has a stream url plays live in the feed. openSplashLive records each splash live it opens by id
 * in a static set, which isSplashLiveHandled then checks.
 */
package com.ss.android.ugc.aweme.feed.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ss.android.ugc.aweme.commercialize.splash.livesplash.LiveSplashUtils;
import com.ss.android.ugc.aweme.feed.FeedNavigator;
import com.ss.android.ugc.aweme.feed.model.Aweme;

import java.util.HashSet;
import java.util.Set;

/**
 * 视频流里的直播：直播间作品（类型 101）、开屏直播广告的进入
 */
public class FeedVideoLiveUtils {
    /**
     * Ids are only added here and never removed, so a splash live counts as handled for the rest
     * of the process.
     */
    private static final Set<String> HANDLED_SPLASH_LIVES = new HashSet<>();

    public static boolean isLiveRoomAweme(Aweme aweme) {
        // A null video is never a live room.
        return aweme != null && aweme.getAwemeType() == 101;
    }

    /** 视频流里直接播着直播画面 */
    public static boolean isFeedVideoLive(Aweme aweme) {
        return isLiveRoomAweme(aweme) && aweme.getStreamUrlModel() != null;
    }

    /** 直播间作品的条目打上标记，别的视图据此区分 */
    public static void bindLiveState(Aweme aweme, View root, boolean showLive, boolean showAvatar) {
        if (root != null) {
            // The root is activated only when showLive is set and the video is a live room; in
            // every other case it is deactivated, so a reused view loses an old mark.
            root.setActivated(showLive && isLiveRoomAweme(aweme));
        }
    }

    public static boolean isSplashLiveHandled(Aweme aweme) {
        return aweme != null && HANDLED_SPLASH_LIVES.contains(aweme.getAid());
    }

    public static void openSplashLive(Context context, Aweme aweme) {
        // Non-splash videos return here without being recorded as handled.
        if (!LiveSplashUtils.isSplashLive(aweme)) {
            return;
        }
        // The id is recorded before the live room is opened, so it counts as handled even if
        // opening does not succeed.
        HANDLED_SPLASH_LIVES.add(aweme.getAid());
        Bundle bundle = new Bundle();
        bundle.putString("live.intent.extra.ENTER_AWEME_ID", aweme.getAid());
        bundle.putString("enter_method", "splash_live");
        FeedNavigator.openLiveRoom(context, aweme.getAuthor(), null, "splash", bundle);
    }
}

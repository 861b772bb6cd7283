/*
 * Process-wide singleton that keeps the registered splash video players so they can all be
 * released at once, and tracks the play event for an ad. The player list is guarded by the
 * instance lock; reportVideoPlay takes no lock.
 */
package com.ss.android.ad.splash.core.video2;

import com.ss.android.ad.splash.core.SplashCoreManager;
import com.ss.android.ad.splash.core.model.SplashAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 管理开屏视频播放器并上报播放事件。
 */
public final class SplashVideoManager {
    private static final SplashVideoManager instance = new SplashVideoManager();
    private final List<VideoPlayer> players = new ArrayList<>();

    public static SplashVideoManager getInstance() {
        return instance;
    }

    /**
     * Builds a JSON payload from the ad's log extra and, when given, the extra object; a JSON
     * error is swallowed and the event is still tracked with whatever was put.
     */
    public void reportVideoPlay(SplashAd ad, JSONObject extra) {
        JSONObject json = new JSONObject();
        try {
            json.put("log_extra", ad.getLogExtra());
            if (extra != null) {
                json.put("extra", extra);
            }
        } catch (Exception ignored) {
        }
        SplashCoreManager.getInstance().eventCenter.track("splash_ad", "play", ad.getSplashId(), json);
    }

    public synchronized void registerPlayer(VideoPlayer player, long splashId, String logExtra) {
        if (!players.contains(player)) {
            players.add(player);
        }
    }

    /**
     * Releases every player, then empties the list, so a second call does nothing until players
     * are registered again.
     */
    public synchronized void releaseAll() {
        for (VideoPlayer player : players) {
            player.release();
        }
        players.clear();
    }
}

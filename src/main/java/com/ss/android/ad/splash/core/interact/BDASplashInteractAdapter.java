/*
 * Supplies the two pages of a splash ad's interactive pager, each a full-screen video view. Page 1
 * plays the ad's second video on the secondary player, and any other position plays the first
 * video on the primary player. Both players are built up front. Destroying a page releases and
 * nulls its player, and instantiating that page again builds a fresh one. Each page that has a
 * video file registers its player with SplashVideoManager, and the play event is reported once per
 * adapter.
 */
package com.ss.android.ad.splash.core.interact;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ss.android.ad.splash.core.SplashSettings;
import com.ss.android.ad.splash.core.model.SplashAd;
import com.ss.android.ad.splash.core.model.SplashVideoInfo2;
import com.ss.android.ad.splash.core.video2.BDASplashVideoView;
import com.ss.android.ad.splash.core.video2.SplashVideoManager;
import com.ss.android.ad.splash.core.video2.SplashVideoPlayer;
import com.ss.android.ad.splash.core.video2.VideoCompletionListener;
import com.ss.android.ad.splash.core.video2.VideoItem;
import com.ss.android.ad.splash.core.video2.VideoPlayer;
import com.ss.android.ad.splash.utils.SplashAdUtils;
import com.ss.android.ad.splash.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class BDASplashInteractAdapter extends PagerAdapter {

    private Context context;
    public List<VideoItem> videoViews;
    private SplashAd splashAd;
    public SplashVideoPlayer primaryPlayer;
    private SplashVideoPlayer secondaryPlayer;

    /**
     * Set after the first successful play, so the video-play event is sent at most once, even when
     * both pages start or a page is rebuilt.
     */
    private boolean mReported;

    public BDASplashInteractAdapter(Context context, SplashAd splashAd) {
        this.context = context;
        this.splashAd = splashAd;
        videoViews = new ArrayList<>(2);
        secondaryPlayer = new SplashVideoPlayer();
        primaryPlayer = new SplashVideoPlayer();
    }

    /**
     * Maps a page position to its player: position 1 gets the secondary player and every other
     * value falls back to the primary. Returns null once that player has been released.
     */
    public final VideoPlayer getPlayer(int position) {
        if (position == 1) {
            return secondaryPlayer;
        }
        return primaryPlayer;
    }
    /**
     * Nulls both fields after releasing them, so getPlayer returns null until instantiateItem
     * recreates a player.
     */
    public final void releasePlayers() {
        if (secondaryPlayer != null) {
            secondaryPlayer.release();
            secondaryPlayer = null;
        }
        if (primaryPlayer != null) {
            primaryPlayer.release();
            primaryPlayer = null;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
        // The page object is the video view returned by instantiateItem, which is also a
        // VideoItem, so it is dropped from videoViews as well.
        if (object instanceof VideoItem) {
            videoViews.remove(object);
        }

        if (position == 1) {
            if (secondaryPlayer != null) {
                secondaryPlayer.release();
                secondaryPlayer = null;
            }
        } else {
            if (primaryPlayer != null) {
                primaryPlayer.release();
                primaryPlayer = null;
            }
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the view itself as the page key.
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BDASplashVideoView videoView = new BDASplashVideoView(context);
        videoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(videoView);
        videoViews.add(videoView);
        VideoPlayer player;
        SplashVideoInfo2 videoInfo2;
        // Recreates the player that destroyItem may have released, then binds it to the new view.
        if (position == 1) {
            if (secondaryPlayer == null) {
                secondaryPlayer = new SplashVideoPlayer();
            }
            secondaryPlayer.setVideoView(videoView);
            player = secondaryPlayer;
            videoInfo2 = splashAd.secondVideoInfo;
        } else {
            if (primaryPlayer == null) {
                primaryPlayer = new SplashVideoPlayer();
            }
            primaryPlayer.setVideoView(videoView);
            player = primaryPlayer;
            videoInfo2 = splashAd.firstVideoInfo;
            // Reads the primaryPlayer field when playback ends, not a player captured here.
            primaryPlayer.setCompletionListener(new VideoCompletionListener() {
                @Override
                public void onCompletion() {
                    primaryPlayer.handleCompletion();
                }
            });
        }
        String filePath = SplashAdUtils.getVideoFilePath(videoInfo2);
        // Without a video file the view stays empty, and its player is neither started nor
        // registered.
        if (StringUtils2.isEmpty(filePath)) {
            return videoView;
        }
        boolean result = player.play(filePath, videoInfo2.videoId, SplashSettings.getVideoOption());
        if (result) {
            if (!mReported) {
                SplashVideoManager.getInstance().reportVideoPlay(splashAd, SplashSettings.getEventExtra());
                mReported = true;
            }

            // Only a first-page player that actually started is flagged as primary.
            if (position == 0) {
                primaryPlayer.setPrimary(true);

            }
        }
        // Registration happens whether or not play succeeded.
        SplashVideoManager.getInstance().registerPlayer(player, splashAd.getSplashId(), splashAd.getLogExtra());
        return videoView;

    }
}

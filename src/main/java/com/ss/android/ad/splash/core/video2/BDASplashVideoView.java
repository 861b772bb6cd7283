/*
 * SurfaceView that acts as a VideoItem by exposing its own SurfaceHolder, through which a player
 * listens for surface events and draws frames.
 */
package com.ss.android.ad.splash.core.video2;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 互动开屏每一页的视频画面。
 */
public class BDASplashVideoView extends SurfaceView implements VideoItem {

    public BDASplashVideoView(Context context) {
        super(context);
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return getHolder();
    }
}

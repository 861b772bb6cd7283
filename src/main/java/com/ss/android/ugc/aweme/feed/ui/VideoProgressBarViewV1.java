/*
 * Routes key presses for the version-one progress bar: the page's key handler is replaced by a
 * version-one handler, and onKeyDown passes each key on to a volume handler built around this
 * view.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.view.KeyEvent;
import android.view.View;

import com.ss.android.ugc.aweme.base.activity.KeyEventListener;

/**
 * 进度条 V1：页面的按键先经 VideoProgressV1KeyHandler 交给 onKeyDown，选中时音量键调音量
 */
public class VideoProgressBarViewV1 extends VideoProgressBarView {
    private final KeyEventListener volumeHandler = new VideoProgressVolumeKeyHandler(this);

    public VideoProgressBarViewV1(View rootView) {
        super(rootView);
        volumeKeyHandler = new VideoProgressV1KeyHandler(this);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume handler's answer is returned unchanged.
        return volumeHandler.onKeyDown(keyCode, event);
    }
}

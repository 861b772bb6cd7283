/*
 * Carries one volume key press together with its host, data and tag objects; every field but
 * handled is final, so receivers can only mark the event as dealt with.
 */
package com.ss.android.ugc.aweme.feed.ui.seekbar;

import android.view.KeyEvent;

/**
 * 音量键调整音量的事件；handled 表示已由播放页处理
 */
public class VolumeAdjustEvent {
    public final Object host;
    public final Object data;
    public final Object tag;
    public final int keyCode;
    public final KeyEvent keyEvent;
    public boolean handled;

    public VolumeAdjustEvent(Object host, Object data, Object tag, int keyCode, KeyEvent keyEvent) {
        this.host = host;
        this.data = data;
        this.tag = tag;
        this.keyCode = keyCode;
        this.keyEvent = keyEvent;
    }
}

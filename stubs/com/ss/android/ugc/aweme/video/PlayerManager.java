// Stand-in for the video engine's player manager: the resolutions and bitrates of the loaded video model
// come from what the caller hands in (no engine decodes anything here); playback runs on the player stand-in IPlayer.
package com.ss.android.ugc.aweme.video;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.ss.android.ugc.aweme.player.sdk.api.IPlayer;
import com.ss.ttvideoengine.Resolution;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class PlayerManager {
    private final Map<Resolution, Integer> bitrates = new EnumMap<>(Resolution.class);
    private final IPlayer player = new IPlayer();
    private boolean released;
    private Resolution resolution;

    /** Plays this video (duration in ms) on the given surface's owner; the last call wins. */
    public void play(String url, long durationMs) {
        if (released) {
            return;
        }
        player.prepare(url, durationMs);
        player.play();
    }

    /** A frame thumbnail of the loaded video. */
    public static class ThumbEvent {
        public final float position;
        public final Bitmap thumb;

        public ThumbEvent(float position, Bitmap thumb) {
            this.position = position;
            this.thumb = thumb;
        }
    }

    /** The engine's thumbnail of the frame at this position (0..1 of the duration): here a small frame whose shade follows the position. */
    public Observable<ThumbEvent> thumbs(float position) {
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        int shade = (int) (Math.max(0f, Math.min(1f, position)) * 255);
        frame.eraseColor(Color.rgb(shade, shade, shade));
        return Observable.just(new ThumbEvent(position, frame));
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void stop() {
        player.stop();
    }

    /** After release the manager plays nothing more. */
    public void release() {
        player.stop();
        released = true;
    }

    /** The loaded video model offers this resolution at this bitrate (bit/s). */
    public void putBitrate(Resolution resolution, int bitrate) {
        bitrates.put(resolution, bitrate);
    }

    /** A new video model is loaded: its bitrates come next, the resolution is the engine default again. */
    public void clearBitrates() {
        bitrates.clear();
        resolution = null;
    }

    /** The resolution the video starts in; null plays the engine default. */
    public void setResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    public Resolution getResolution() {
        return resolution;
    }

    /** Switches the playing video to this resolution; the switch is done (and reported) on the main thread half a second later. */
    public Observable<Resolution> switchResolution(Resolution target) {
        return Observable.just(target).delay(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).doOnNext(this::setResolution);
    }

    /** Resolutions of the loaded video model, lowest first; null when no video model is loaded. */
    public Resolution[] supportedResolutions() {
        return bitrates.isEmpty() ? null : bitrates.keySet().toArray(new Resolution[0]);
    }

    public int bitrateOf(Resolution resolution) {
        Integer bitrate = bitrates.get(resolution);
        return bitrate == null ? 0 : bitrate;
    }
}

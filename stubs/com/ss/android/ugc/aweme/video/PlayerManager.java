// Stand-in for the video engine's player manager: the resolutions and bitrates of the loaded video model
// come from what the caller hands in (no engine decodes anything here); playback runs on the player stand-in IPlayer.
package com.ss.android.ugc.aweme.video;

import com.ss.android.ugc.aweme.player.sdk.api.IPlayer;
import com.ss.ttvideoengine.Resolution;

import java.util.EnumMap;
import java.util.Map;

public class PlayerManager {
    private final Map<Resolution, Integer> bitrates = new EnumMap<>(Resolution.class);
    private final IPlayer player = new IPlayer();
    private boolean released;

    /** Plays this video (duration in ms) on the given surface's owner; the last call wins. */
    public void play(String url, long durationMs) {
        if (released) {
            return;
        }
        player.prepare(url, durationMs);
        player.play();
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

    /** Resolutions of the loaded video model, lowest first; null when no video model is loaded. */
    public Resolution[] supportedResolutions() {
        return bitrates.isEmpty() ? null : bitrates.keySet().toArray(new Resolution[0]);
    }

    public int bitrateOf(Resolution resolution) {
        Integer bitrate = bitrates.get(resolution);
        return bitrate == null ? 0 : bitrate;
    }
}

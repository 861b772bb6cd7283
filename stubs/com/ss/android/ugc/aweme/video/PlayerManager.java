// Stand-in for the video engine's player manager: the resolutions and bitrates of the loaded video model
// come from what the caller hands in (no engine decodes anything here).
package com.ss.android.ugc.aweme.video;

import com.ss.ttvideoengine.Resolution;

import java.util.EnumMap;
import java.util.Map;

public class PlayerManager {
    private final Map<Resolution, Integer> bitrates = new EnumMap<>(Resolution.class);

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

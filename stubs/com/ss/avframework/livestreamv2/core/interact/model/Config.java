// Stand-in for the RTC engine's interact Config (com.ss.avframework native SDK): video quality and environment values.
package com.ss.avframework.livestreamv2.core.interact.model;

public class Config {
    public enum RtcEnvironment { ONLINE, TEST }

    public static class VideoQuality {
        public final int width, height, fps, kbps;
        public VideoQuality(int width, int height, int fps, int kbps) {
            this.width = width; this.height = height; this.fps = fps; this.kbps = kbps;
        }
    }
}

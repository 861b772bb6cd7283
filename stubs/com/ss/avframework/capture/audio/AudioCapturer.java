// Stand-in for the RTC engine's audio capturer base (com.ss.avframework native SDK): collects the PCM handed to the native side.
package com.ss.avframework.capture.audio;

import java.nio.ByteBuffer;

public abstract class AudioCapturer {
    protected long mNativeObj = 1;
    private long samplesFed;

    public abstract void pause();
    public abstract void resume();
    public abstract int start();
    public abstract int status();
    public abstract void stop();
    public abstract void updateChannel(int channel);

    protected void nativeOnData(ByteBuffer buffer, int samples, int sampleRate, int channels, long timestamp) { samplesFed += samples; }
    protected void nativeAdaptedOutputFormat(int sampleRate, int channels, int bits) { }
    public long getSamplesFed() { return samplesFed; }
}

// Stand-in for the RTC engine's audio capturer base (com.ss.avframework native SDK): collects the PCM handed to the native side.
package com.ss.avframework.capture.audio;

import java.nio.ByteBuffer;

public abstract class AudioCapturer {
    protected long mNativeObj = 1;
    private long samplesFed;

    public void pause() { }
    public void resume() { }
    public abstract void start();
    public abstract int status();
    public abstract void stop();
    public abstract int updateChannel();

    protected void nativeOnData(ByteBuffer buffer, int samples, int sampleRate, int channels, long timestamp) { samplesFed += samples; }
    protected void nativeAdaptedOutputFormat(int sampleRate, int channels, int bits) { }
    public long getSamplesFed() { return samplesFed; }
}

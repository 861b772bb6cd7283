/*
 * Feeds a 10 ms frame through start, pause, resume and stop, and checks that the fed-sample count
 * grows only while capture is started and not paused. At 48 kHz stereo with 2 bytes per sample, a
 * frame is 480 samples × 2 channels × 2 bytes = 1920 bytes.
 */
package com.bytedance.android.xr.business.screenrecord;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.ByteBuffer;

/** Screen-record audio goes into the call stream in 10 ms steps, only while capturing. */
public class ScreenAudioCapturerTest {

    @Test
    public void feedsTenMillisecondFramesOnlyWhileStartedAndNotPaused() {
        ScreenAudioCapturer capturer = new ScreenAudioCapturer();
        capturer.sampleRate = 48000;
        capturer.channel = 2;
        // Each feed gets a duplicate so it has its own position, and one feed cannot leave the
        // frame empty for the next.
        ByteBuffer frame = ByteBuffer.allocate(480 * 2 * 2);

        capturer.feedData(frame.duplicate());
        assertEquals(0, capturer.getSamplesFed());

        capturer.start();
        capturer.feedData(frame.duplicate());
        // A null frame adds nothing, so the count stays at 480.
        capturer.feedData(null);
        assertEquals(480, capturer.getSamplesFed());

        capturer.pause();
        capturer.feedData(frame.duplicate());
        capturer.resume();
        capturer.feedData(frame.duplicate());
        assertEquals(960, capturer.getSamplesFed());

        capturer.stop();
        capturer.feedData(frame.duplicate());
        assertEquals(960, capturer.getSamplesFed());
    }
}

/*
 * Runs one AudioRecorder capture cycle. After setHandle, startRecord returns 0, readData returns a
 * positive count equal to the getAudioData length, and the capture reports 16000 Hz, one channel
 * and format 1. A second stopRecord call on the stopped recorder must not throw.
 */
package com.ss.ttm.mm.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {
    @Test
    public void capturesPcmFromTheMicrophone() {
        AudioRecorder recorder = new AudioRecorder();
        recorder.setHandle(42L);
        assertEquals(0, recorder.startRecord());
        int read = recorder.readData();
        assertTrue(read > 0);
        assertEquals(read, recorder.getAudioData().length);
        assertEquals(16000, recorder.getSampleRate());
        assertEquals(1, recorder.getChannel());
        assertEquals(1, recorder.getAudioFormat());
        recorder.stopRecord();
        recorder.stopRecord();
    }
}

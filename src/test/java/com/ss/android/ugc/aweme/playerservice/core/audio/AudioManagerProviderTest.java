/*
 * Constructs BottomSheetSettleRunnable with the application context. Its getAudioManager must
 * return the very object that the context gives for AUDIO_SERVICE.
 */
package com.ss.android.ugc.aweme.playerservice.core.audio;

import static org.junit.Assert.assertSame;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player's audio controller gets the system AudioManager on first use. */
@RunWith(RobolectricTestRunner.class)
public class AudioManagerProviderTest {
    @Test
    public void lazyAudioManagerIsTheSystemService() {
        Context context = RuntimeEnvironment.getApplication();
        // assertSame checks identity, so a separately built AudioManager would fail even if it
        // were equal.
        assertSame(context.getSystemService(Context.AUDIO_SERVICE), new BottomSheetSettleRunnable(context).getAudioManager());
    }
}

/*
 * Tests the landscape gestures and keys that set volume and brightness. setUp fixes the music
 * volume at 5 and reads the screen size. swipeUp sends a down, move and up sequence at a chosen x,
 * and awaitVolume polls the AudioManager until a level is reached. A swipe on the right side steps
 * the volume, a swipe on the left sets the window brightness, and the volume keys step the volume.
 * Each change shows the level bar with its progress.
 */
package com.ss.android.ugc.aweme.longvideov3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.ss.android.ugc.aweme.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Landscape swipes set the music volume / window brightness and show the level bar; volume keys step the volume. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class LongVideoVolumeBarTest {
    private LongVideoPlayActivity activity;
    private AudioManager audio;
    private View root;
    private int width;
    private int height;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(LongVideoPlayActivity.class).setup().get();
        audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // A known starting level of 5 makes the expected results exact.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // Touches go to the gesture root, which decides by x whether a swipe controls volume or
        // brightness.
        root = activity.findViewById(R.id.long_video_gesture_root);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    /**
     * Starts at mid height and moves by dy: a positive dy swipes up, a negative one swipes down;
     * the down, move and up events come at 0, 300 and 400 ms.
     */
    private void swipeUp(float x, float dy) {
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, height / 2f, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, x, height / 2f - dy, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, height / 2f - dy, 0));
    }

    /**
     * Polls with real sleeps for up to 30 s, then idles the main looper so the bar catches up; on
     * timeout it returns quietly and the next assert reports the failure.
     */
    private void awaitVolume(int volume) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (audio.getStreamVolume(AudioManager.STREAM_MUSIC) != volume && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void swipeAndKeysChangeVolumeAndBrightness() throws InterruptedException {
        // At three quarters of the width the swipe controls volume; the distance is twice
        // (int)(height × 0.67 / 16) and is expected to raise the volume by two, from 5 to 7.
        swipeUp(width * 0.75f, (int) (height * 0.67 / 16) * 2);
        awaitVolume(7);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_bar).getVisibility());
        // The bar shows 100 per volume step, so level 7 gives 700.
        assertEquals(700, ((ProgressBar) activity.findViewById(R.id.progress_bar)).getProgress());

        // One volume-down key press takes the level from 7 to 6, and the bar to 600.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        awaitVolume(6);
        assertEquals(600, ((ProgressBar) activity.findViewById(R.id.progress_bar)).getProgress());

        // Brightness starts at a known 0.5 before the swipe.
        activity.getWindow().getAttributes().screenBrightness = 0.5f;
        // At a quarter of the width the swipe controls brightness; swiping down by 0.2 of 0.67 of
        // the height lowers it from 0.5 to 0.3.
        swipeUp(width * 0.25f, -(float) (height * 0.67 * 0.2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.3f, activity.getWindow().getAttributes().screenBrightness, 0.01f);
        assertEquals(450, ((ProgressBar) activity.findViewById(R.id.progress_bar)).getProgress(), 2);
    }

    @Test
    public void volumeKeyRaisesAboveFifteenOnALargerStream() throws InterruptedException {
        // The stream's maximum is raised to 30 so the level can go past 15.
        shadowOf(audio).setStreamMaxVolume(30);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // On this 30-level stream one key press moves the level by two, from 20 to 22.
        awaitVolume(22);
        assertEquals(22, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}

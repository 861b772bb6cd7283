/*
 * Checks how PreloadProgressListener rescales a reported percent against startPercent, the part
 * already preloaded, before calling onProgressUpdate. In the first test, with startPercent 10, a
 * report of 55 shows 50 (the 45 points past 10 out of the 90 left) and 100 shows 100; a report of
 * 4, below the start, shows 0. With startPercent 150, a report of 60 shows 60.
 */
package com.ss.android.ugc.aweme.im.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Progress after a preload is shown from 0 % */
@RunWith(RobolectricTestRunner.class)
public class PreloadProgressListenerTest {
    @Test
    public void progressIsRescaledFromThePreloadedPart() {
        List<Integer> shown = new ArrayList<>();
        boolean[] resumed = new boolean[1];
        PreloadProgressListener listener = new PreloadProgressListener() {
            @Override
            public void onStart(int taskId, boolean hasStartPercent) {
                // Records the flag start() passes on.
                resumed[0] = hasStartPercent;
            }

            @Override
            public void onProgressUpdate(int taskId, String fileName, int percent) {
                shown.add(percent);
            }
        };
        listener.startPercent = 10;
        // Starting with a nonzero startPercent must report hasStartPercent as true.
        listener.start(7);
        assertTrue(resumed[0]);
        listener.reportProgress(7, "app.apk", 55);
        listener.reportProgress(7, "app.apk", 100);
        // a smaller percent than the preload restarts the scale there
        listener.reportProgress(7, "app.apk", 4);
        listener.startPercent = 150;
        listener.reportProgress(7, "app.apk", 60);
        assertEquals(List.of(50, 100, 0, 60), shown);
    }

    @Test
    public void fullyPreloadedDownloadShowsFullProgress() {
        List<Integer> shown = new ArrayList<>();
        PreloadProgressListener listener = new PreloadProgressListener() {
            @Override
            public void onStart(int taskId, boolean hasStartPercent) {
            }

            @Override
            public void onProgressUpdate(int taskId, String fileName, int percent) {
                shown.add(percent);
            }
        };
        // The whole download is preloaded; a report of 100 must still show 100.
        listener.startPercent = 100;
        listener.reportProgress(7, "app.apk", 100);
        assertEquals(List.of(100), shown);
    }
}

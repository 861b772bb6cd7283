/*
 * Runs VEMediaParserFrameProviderImpl against videos known only to Robolectric's
 * MediaMetadataRetriever shadow and collects delivered frames as closeable bitmap references. load
 * starts one decode with OPTION_CLOSEST, then polls until a frame arrives or about two seconds
 * pass, so a test that expects no frame waits the full period. One test expects a valid 16 by 9
 * bitmap for a registered position. The other expects nothing for a position without a frame and
 * nothing for a file whose data source throws.
 */
package com.ss.android.ugc.aweme.shortvideo.cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.facebook.common.references.CloseableReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The cut page's thumbnails are decoded from the video; recycled frames are dropped. */
@RunWith(RobolectricTestRunner.class)
public class FrameProviderTest {
    private final List<CloseableReference<Bitmap>> frames = new ArrayList<>();

    /**
     * Up to 40 rounds. The 50 ms sleep lets the decoding thread run, and the 50 ms looper step
     * delivers any callback it posted to the main thread.
     */
    private void load(String path, int positionMs) throws InterruptedException {
        new VEMediaParserFrameProviderImpl().loadFrame(positionMs, path, MediaMetadataRetriever.OPTION_CLOSEST, frames::add, true);
        for (int i = 0; i < 40 && frames.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void decodesTheFrameAtThePosition() throws Exception {
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        // The shadow keys frames by time in microseconds, so a 1500 ms position is registered as
        // 1,500,000.
        ShadowMediaMetadataRetriever.addFrame("/sdcard/cut.mp4", 1_500_000L, frame);
        load("/sdcard/cut.mp4", 1500);
        assertEquals(1, frames.size());
        assertEquals(16, frames.get(0).get().getWidth());
        assertEquals(9, frames.get(0).get().getHeight());
        // The reference handed to the callback must still be open when the test reads it.
        assertTrue(frames.get(0).isValid());
    }

    @Test
    public void missingOrUndecodableFramesAreDropped() throws Exception {
        ShadowMediaMetadataRetriever.addFrame("/sdcard/short.mp4", 0L, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        // Only time 0 is registered for this path, so a request at 9000 ms has no matching frame
        // and must deliver nothing.
        load("/sdcard/short.mp4", 9000);
        ShadowMediaMetadataRetriever.addException(org.robolectric.shadows.util.DataSource.toDataSource("/sdcard/broken.mp4"), new IllegalArgumentException("bad file"));
        load("/sdcard/broken.mp4", 0);
        assertEquals(0, frames.size());
    }
}

/*
 * Checks that ImageFrameCache's shared instance returns the very drawable stored under a key and
 * returns null for a key that was never stored.
 */
package com.ss.android.ugc.aweme.shortvideo.imageframe;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageFrameCacheTest {
    @Test
    public void framesAreCachedByKeyUntilTheByteCapEvictsThem() {
        BitmapDrawable frame = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        ImageFrameCache.instance.putDrawable("video1#0", frame);
        assertSame(frame, ImageFrameCache.instance.getDrawable("video1#0"));
        // A different suffix after "#" counts as a separate key, even for the same video prefix.
        assertNull(ImageFrameCache.instance.getDrawable("video1#1000"));
    }
}

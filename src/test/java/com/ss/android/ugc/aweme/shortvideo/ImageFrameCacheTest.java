package com.ss.android.ugc.aweme.shortvideo;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.ss.android.ugc.aweme.shortvideo.imageframe.ImageFrameCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J17: frames decoded for the cut bar are kept by key in the app-wide cache. */
@RunWith(RobolectricTestRunner.class)
public class ImageFrameCacheTest {
    @Test
    public void storedFrameComesBackByKey() {
        BitmapDrawable frame = new BitmapDrawable(null, Bitmap.createBitmap(120, 68, Bitmap.Config.ARGB_8888));
        ImageFrameCache.instance.putDrawable("video.mp4#1000", frame);
        assertSame(frame, ImageFrameCache.instance.getDrawable("video.mp4#1000"));
        assertNull(ImageFrameCache.instance.getDrawable("video.mp4#2000"));
    }
}

/*
 * Opens the full-screen gallery through GalleryLauncher over three picture URLs with titles, one
 * of them missing, and walks its pager. It checks the starting page and title. It checks that the
 * start page and its neighbour have drawables bound and fitted to center. It checks that paging
 * updates the title and reports the position to the listener, and that a null title hides the
 * title view.
 */
package com.bytedance.android.livesdk.livecommerce.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.android.livesdk.livecommerce.gallery.transfer.TransferController;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryLauncherTest {

    @Test
    public void productPicturesAreBrowsedFullScreenWithTitles() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SoLoader.setInTestMode();
        Fresco.initialize(activity.getApplicationContext());
        List<String> urls = Arrays.asList("http://localhost/img/1.png", "http://localhost/img/2.png", "http://localhost/img/3.png");
        List<Integer> slides = new ArrayList<>();
        // The test expects the pager to open on page 1 of 3; the listener appends each position it
        // is given, so the latest entry is the last page reported.
        TransferController gallery = GalleryLauncher.start(activity, 1, 3, urls, urls, Arrays.asList("Red", "Blue", null),
                position -> slides.add(position));
        // Showing is posted to the main looper, so the looper is drained before isShowing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gallery.isShowing());
        assertEquals(3, gallery.getPager().getAdapter().getCount());
        assertEquals(1, gallery.getPager().getCurrentItem());
        assertEquals("Blue", gallery.getTitleIndicator().getText().toString());

        // The start page and its preloaded neighbour have their pictures bound, fit to the screen.
        ImageView start = gallery.getAdapter().getImage(1);
        assertEquals(ImageView.ScaleType.FIT_CENTER, start.getScaleType());
        assertNotNull(start.getDrawable());
        assertNotNull(gallery.getAdapter().getImage(2).getDrawable());

        gallery.getPager().setCurrentItem(0);
        assertEquals("Red", gallery.getTitleIndicator().getText().toString());
        // Switching to page 0 must both change the title and report 0 through the listener.
        assertEquals(Integer.valueOf(0), slides.get(slides.size() - 1));
        // A page without a title hides the title.
        gallery.getPager().setCurrentItem(2);
        assertEquals(View.GONE, gallery.getTitleIndicator().getVisibility());
        gallery.dismiss();
    }
}

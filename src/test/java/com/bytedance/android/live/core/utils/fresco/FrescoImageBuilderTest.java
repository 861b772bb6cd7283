/*
 * Checks that the image builder shows a picture in a plain ImageView through a DraweeHolder kept
 * on the view. It also checks that a second load into the same view reuses that holder, that a
 * builder with no source leaves a view untouched, and that a null context is rejected.
 */
package com.bytedance.android.live.core.utils.fresco;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrescoImageBuilderTest {

    @Test
    public void pictureIsLoadedIntoPlainImageViewAndHolderReused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Test mode must be set before Fresco.initialize so Fresco can start under Robolectric
        // without loading native libraries.
        SoLoader.setInTestMode();
        Fresco.initialize(activity.getApplicationContext());
        ImageView view = new ImageView(activity);
        activity.setContentView(view);
        FrescoImageBuilder.create(activity).setUrl("http://localhost/cover.png").setPlaceholder(new ColorDrawable(0xFF00FF00)).into(view);
        Object holder = ViewDraweeHolders.get(view);
        assertTrue(holder instanceof DraweeHolder);
        // The holder's top-level drawable is the one the view displays, so the view draws through
        // the holder.
        assertSame(((DraweeHolder<?>) holder).getTopLevelDrawable(), view.getDrawable());
        assertNotNull(((DraweeHolder<?>) holder).getController());

        FrescoImageBuilder.create(activity).resId(android.R.drawable.ic_menu_camera).into(view);
        // A second build into the same view, this time from a resource id, must find and keep the
        // holder attached by the first build rather than attach another.
        assertSame(holder, ViewDraweeHolders.get(view));

        // No source: the view is left alone.
        ImageView empty = new ImageView(activity);
        FrescoImageBuilder.create(activity).into(empty);
        assertNull(empty.getDrawable());
    }

    @Test(expected = IllegalArgumentException.class)
    public void nullContextIsRejected() {
        FrescoImageBuilder.create(null);
    }
}

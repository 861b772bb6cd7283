/*
 * Checks that ScreenUtils reads its sizes from the display metrics of a running MainActivity.
 */
package com.ss.android.ugc.aweme.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.ss.android.ugc.aweme.base.utils.ScreenUtils;
import com.ss.android.ugc.aweme.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenUtilsTest {
    @Test
    public void screenSizeComesFromTheDisplay() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, ScreenUtils.getScreenWidth(activity));
        assertEquals(metrics.heightPixels, ScreenUtils.getScreenHeight(activity));
        // Only a lower bound is checked: the full-screen height must not be below the metrics
        // height.
        assertTrue(ScreenUtils.getFullScreenHeight(activity) >= metrics.heightPixels);
    }
}

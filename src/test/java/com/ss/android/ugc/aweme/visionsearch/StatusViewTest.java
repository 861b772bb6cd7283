/*
 * Checks that the status overlay builds three children and that setStatus switches which child
 * shows, using INVISIBLE rather than GONE to hide. The children are a loading layout and two text
 * views with fallback texts. The sharing API is set on the services singleton before the view is
 * built.
 */
package com.ss.android.ugc.aweme.visionsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.bytedance.ies.dmt.ui.widget.DmtLoadingLayout;
import com.ss.android.ugc.aweme.discover.ui.visionsearch.VisionSearchLoadingProvider;
import com.ss.android.ugc.aweme.main.MainActivity;
import com.ss.android.ugc.aweme.visionsearch.ui.status.StatusView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusViewTest {
    @Test
    public void showsOneOverlayAtATimeWithFallbackTexts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        VisionSearchServices.INSTANCE.sharingApi = new VisionSearchLoadingProvider();
        StatusView status = new StatusView(activity);
        // The checks below rely on this child order: index 0 is the loading layout, and indexes 1
        // and 2 are the text views.
        assertEquals(3, status.getChildCount());
        assertTrue(status.getChildAt(0) instanceof DmtLoadingLayout);
        assertEquals("没有更多了", ((TextView) status.getChildAt(1)).getText().toString());
        assertEquals("加载失败", ((TextView) status.getChildAt(2)).getText().toString());

        status.showLoading();
        assertEquals(View.VISIBLE, status.getChildAt(0).getVisibility());
        status.setErrorViewMessage("Network error");
        // Status 2 selects the child at index 2: loading becomes INVISIBLE, and the error text
        // shows the message set just before.
        status.setStatus(2);
        assertEquals(View.INVISIBLE, status.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, status.getChildAt(2).getVisibility());
        assertEquals("Network error", ((TextView) status.getChildAt(2)).getText().toString());
        // Status 7 leaves the error child invisible while the overlay itself stays visible; only
        // hide() makes the overlay INVISIBLE.
        status.setStatus(7);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(View.INVISIBLE, status.getChildAt(2).getVisibility());
        status.hide();
        assertEquals(View.INVISIBLE, status.getVisibility());
    }
}

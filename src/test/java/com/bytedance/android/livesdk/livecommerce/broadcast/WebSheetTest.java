/*
 * Opens the web sheet that LiveRoomHostActivity shows for commerce_page "web". It checks that the
 * sheet loads the url extra and shows the title extra, then takes the title the page reports in
 * place of it. Its close button must remove it.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.android.livesdk.config.LiveConfigSettingKeys;
import com.bytedance.android.livesdk.host.LiveRoomHostActivity;
import com.bytedance.android.livesdk.livecommerce.ProductListManager;
import com.bytedance.android.livesdk.livecommerce.R;
import com.bytedance.android.livesdk.server.LiveBackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebSheetTest {
    private final LiveBackendStandIn server = new LiveBackendStandIn();

    @After
    public void tearDown() {
        ProductListManager.getInstance().reset();
        ProductListManager.getInstance().listeners.clear();
        server.shutdown();
    }

    @Test
    public void pageLoadsAndTitleFollowsItThenCloseDismisses() throws Exception {
        LiveConfigSettingKeys.LIVE_API_BASE_URL.setValue(server.start());
        Intent intent = new Intent().putExtra("room_id", "100").putExtra("commerce_page", "web")
                .putExtra("title", "Rules").putExtra("url", "http://localhost:1/rules.html");
        LiveRoomHostActivity activity = Robolectric.buildActivity(LiveRoomHostActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is looked up by its tag only after the main looper has committed the fragment
        // transaction.
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ec_web_fragment");
        TextView title = sheet.getView().findViewById(R.id.ec_web_title);
        WebView web = sheet.getView().findViewById(R.id.ec_web_view);
        assertEquals("Rules", title.getText().toString());
        assertEquals("http://localhost:1/rules.html", shadowOf(web).getLastLoadedUrl());

        // Calling the registered WebChromeClient directly simulates the page reporting its title,
        // which the sheet copies into its title view.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Coupon rules");
        assertEquals("Coupon rules", title.getText().toString());

        sheet.getView().findViewById(R.id.ec_web_close).performClick();
        // The looper is advanced by a second so the dismissal's queued work completes before the
        // tag is expected to be gone.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ec_web_fragment"));
    }
}

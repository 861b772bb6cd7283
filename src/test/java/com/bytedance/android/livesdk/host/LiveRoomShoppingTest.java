/*
 * Runs the live room's commerce flow against a local server. The product list loads, refreshes on
 * a timer and is fetched again after a failure. Commerce action events update the promoted-goods
 * count, upload a room screenshot and open another room, and a room that was left and then
 * returned to keeps its list and counter. Analytics events are also checked for their parameters.
 * ProductListManager is a singleton shared by all tests, so tearDown resets it and clears its
 * listeners.
 */
package com.bytedance.android.livesdk.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bytedance.android.livesdk.R;
import com.bytedance.android.livesdk.config.LiveConfigSettingKeys;
import com.bytedance.android.livesdk.livecommerce.ProductListManager;
import com.bytedance.android.livesdk.livecommerce.events.ClickProductEvent;
import com.bytedance.android.livesdk.livecommerce.events.ProductEntranceClickEvent;
import com.bytedance.android.livesdk.log.Analytics;
import com.bytedance.android.livesdk.server.LiveBackendStandIn;
import com.bytedance.android.livesdkapi.commerce.ActionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomShoppingTest {
    private final LiveBackendStandIn server = new LiveBackendStandIn();
    private LiveRoomHostActivity activity;

    @Before
    public void setUp() throws Exception {
        server.commerce.addProduct("100", "p1", "Wool scarf", 1990, 3, false);
        // These values match the waits below: 30 s for the next list refresh and 10 s for the next
        // poll after a failure.
        server.commerce.setRefresh(10_000, 30_000);
        LiveConfigSettingKeys.LIVE_API_BASE_URL.setValue(server.start());
    }

    @After
    public void tearDown() {
        // Without this reset, the singleton's products, flags and listeners from one test would
        // carry into the next.
        ProductListManager.getInstance().reset();
        ProductListManager.getInstance().listeners.clear();
        server.shutdown();
    }

    private void open() throws InterruptedException {
        // Room "100" is the room the server holds products for.
        Intent intent = new Intent().putExtra("room_id", "100").putExtra("anchor_id", "a1");
        activity = Robolectric.buildActivity(LiveRoomHostActivity.class, intent).setup().get();
        settle();
    }

    /**
     * Waits while a fetch is in flight, up to 3000 rounds of 10 ms. It then sleeps 50 ms and idles
     * once more, so work that arrives just after the flag clears is also run.
     */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 3000 && ProductListManager.getInstance().isFetching; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String productsText() {
        return ((TextView) activity.findViewById(R.id.livesdk_host_products)).getText().toString();
    }

    @Test
    public void productListIsLoadedAndRefreshedAfterExpiry() throws Exception {
        open();
        assertEquals(activity.getString(R.string.livesdk_host_products, 1), productsText());
        server.commerce.addProduct("100", "p2", "Tea set", 5000, 10, true);
        // Moving the clock 30 s triggers the refresh, and settle waits for it, so the second
        // product shows up in the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        settle();
        assertEquals(activity.getString(R.string.livesdk_host_products, 2), productsText());

        // A failed fetch is retried on the next poll.
        ProductListManager.getInstance().markFailed();
        int before = server.requests.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        settle();
        assertTrue(server.requests.size() > before);
        assertFalse(ProductListManager.getInstance().hasError);
    }

    @Test
    public void commerceMessagesCountPromotionsAndUploadRoomScreenshot() throws Exception {
        open();
        // Gives the root a 540 × 960 size before the screenshot below is taken.
        activity.findViewById(R.id.livesdk_host_root).layout(0, 0, 540, 960);
        // A type-4 event is not consumed (false), but it still updates
        // data_int_promote_goods_total, here to 2.
        assertFalse(activity.shoppingController.onActionEvent(new ActionEvent(4, 0, 1, null, null, null)));
        assertEquals(Integer.valueOf(2), activity.dataCenter.get("data_int_promote_goods_total"));

        // A type-5 event is consumed; the loop then waits up to 30 s for the server to record the
        // upload.
        assertTrue(activity.shoppingController.onActionEvent(new ActionEvent(5, 0, 77, null, null, null)));
        for (int i = 0; i < 3000 && server.commerce.screenshots.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Map<String, String> shot = server.commerce.screenshots.get(0);
        assertEquals("100", shot.get("room_id"));
        assertEquals("2", shot.get("op_type"));
        // The uploaded screenshot key must start with the "tos-live/" prefix.
        assertTrue(shot.get("screenshot").startsWith("tos-live/"));

        // A jump message opens the room it names.
        assertTrue(activity.shoppingController.onActionEvent(new ActionEvent(6, 0, 2, "from_card", null, null)));
        // The opened room's intent names room "100", and the controller counts one handled room.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("100", next.getStringExtra("room_id"));
        assertEquals(1, activity.shoppingController.getHandledRooms());
    }

    @Test
    public void roomLeftForAJumpKeepsItsListAndCounterAfterBack() throws Exception {
        server.commerce.addProduct("100", "p2", "Tea set", 5000, 10, true);
        ActivityController<LiveRoomHostActivity> room = Robolectric.buildActivity(LiveRoomHostActivity.class,
                new Intent().putExtra("room_id", "100").putExtra("anchor_id", "a1")).setup();
        activity = room.get();
        settle();
        // The promoted total after loading is the baseline for the final counter check.
        Integer total = (Integer) activity.dataCenter.get("data_int_promote_goods_total");
        // The jump opens a room over this one; Back leaves it as Android does (pause, restart, destroy).
        activity.shoppingController.onActionEvent(new ActionEvent(6, 0, 2, "from_card", null, null));
        ActivityController<LiveRoomHostActivity> jumped = Robolectric.buildActivity(LiveRoomHostActivity.class,
                shadowOf(activity).getNextStartedActivity());
        room.pause();
        jumped.setup();
        room.stop();
        // This settle lets the jumped room's own fetch finish before Back is pressed.
        settle();
        jumped.get().onBackPressed();
        jumped.pause();
        room.restart().resume();
        // The asserts below check that destroying the jumped room after this room resumed still
        // leaves this room's counter and list working.
        jumped.stop().destroy();
        settle();

        activity.shoppingController.onActionEvent(new ActionEvent(4, 0, 1, null, null, null));
        activity.shoppingController.onActionEvent(new ActionEvent(4, 0, 2, null, null, null));
        // Each type-4 event adds exactly one to the baseline.
        assertEquals(Integer.valueOf(total + 2), activity.dataCenter.get("data_int_promote_goods_total"));
        // Removing p2 and moving the clock 30 s must bring the shown count back to 1.
        server.commerce.removeProduct("100", "p2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        settle();
        assertEquals(activity.getString(R.string.livesdk_host_products, 1), productsText());
    }

    @Test
    public void analyticsEventsCarryTheirParameters() {
        List<String> names = new ArrayList<>();
        List<Map<String, String>> params = new ArrayList<>();
        Analytics.Listener listener = (name, values) -> {
            names.add(name);
            params.add(values);
        };
        Analytics.getInstance().addListener(listener);
        try {
            // The extra-params map supplies enter_from, and with_coupon comes out as "0" for these
            // arguments.
            new ClickProductEvent("a1", "100", "c1", "p1", "shop", "live_card", "hot", "12", "detail", "title", "", "seckill",
                    Collections.singletonMap("enter_from", "feed"), null, "4.8").send();
            // For these arguments, the sent parameters must not include a click_area key.
            new ProductEntranceClickEvent("s1", "100", "live_bubble", "card", "not_report").send();
        } finally {
            // Removing the listener in finally keeps the shared Analytics instance from holding it
            // into later tests.
            Analytics.getInstance().removeListener(listener);
        }
        assertEquals("livesdk_click_product", names.get(0));
        assertEquals("0", params.get(0).get("with_coupon"));
        assertEquals("feed", params.get(0).get("enter_from"));
        assertEquals("p1", params.get(0).get("product_id"));
        assertEquals("livesdk_product_entrance_click", names.get(1));
        assertFalse(params.get(1).containsKey("click_area"));
    }
}

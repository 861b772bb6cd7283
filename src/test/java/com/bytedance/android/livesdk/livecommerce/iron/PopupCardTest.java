package com.bytedance.android.livesdk.livecommerce.iron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.android.livesdk.config.LiveConfigSettingKeys;
import com.bytedance.android.livesdk.host.LiveRoomHostActivity;
import com.bytedance.android.livesdk.livecommerce.ProductListManager;
import com.bytedance.android.livesdk.livecommerce.R;
import com.bytedance.android.livesdk.livecommerce.broadcast.BindCouponTest;
import com.bytedance.android.livesdk.livecommerce.broadcast.LiveCommercePages;
import com.bytedance.android.livesdk.livecommerce.iron.card.PopupCardView;
import com.bytedance.android.livesdk.server.LiveBackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PopupCardTest {
    private final LiveBackendStandIn server = new LiveBackendStandIn();
    private ActivityController<LiveRoomHostActivity> room;
    private LiveRoomHostActivity activity;

    @Before
    public void setUp() throws Exception {
        server.commerce.addProduct("100", "p1", "Wool scarf", 1990, 3, false);
        server.commerce.addProduct("100", "p2", "Tea set", 5000, 10, true);
        server.commerce.addCoupon("100", "m1", "10 off 100", 50);
        LiveConfigSettingKeys.LIVE_API_BASE_URL.setValue(server.start());
    }

    @After
    public void tearDown() {
        // ProductListManager is a shared singleton that outlives each test, so its data and
        // listeners are cleared to keep tests independent.
        ProductListManager.getInstance().reset();
        ProductListManager.getInstance().listeners.clear();
        server.shutdown();
    }

    private void open() {
        Intent intent = new Intent().putExtra("room_id", "100").putExtra("anchor_id", "a1").putExtra("user_id", "u1")
                .putExtra("commerce_page", "popup_card");
        room = Robolectric.buildActivity(LiveRoomHostActivity.class, intent).setup();
        activity = room.get();
        // Draining the main looper runs work posted while the activity was set up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newestCardShowsWithItsCouponOpensTheProductAndClosesItself() throws Exception {
        server.commerce.setCard("100", "2", "p1", 100);
        // Of the two cards set, the test expects p2, the one given 200 rather than 100, to be the
        // one shown.
        server.commerce.setCard("100", "0", "p2", 200);
        open();
        BindCouponTest.await(() -> LiveCommercePages.cardManager.getCardView() != null);
        PopupCardView card = LiveCommercePages.cardManager.getCardView();
        assertEquals("p2", card.getCardInfo().promotionId);
        assertEquals("10 off 100", ((TextView) card.findViewById(R.id.ec_plan_b_ll_coupon1)).getText().toString());

        card.findViewById(R.id.iron_card_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("ec_web_fragment");
        String url = shadowOf((android.webkit.WebView) page.getView().findViewById(R.id.ec_web_view)).getLastLoadedUrl();
        assertEquals(true, url.startsWith("http://localhost/promotion/p2"));

        // Ten seconds of simulated main-looper time is enough for the card to close itself: the
        // manager drops it and it leaves its parent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(LiveCommercePages.cardManager.getCardView());
        assertEquals(null, card.getParent());
    }

    @Test
    public void noCardWhenBothKindsFail() throws Exception {
        open();
        BindCouponTest.await(() -> server.requests.stream().filter(r -> r.startsWith("/live/ecom/promotion/card/")).count() == 2);
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(LiveCommercePages.cardManager.getCardView());
    }

    @Test
    public void leavingTheRoomLetsItsCardGo() throws Exception {
        server.commerce.setCard("100", "0", "p2", 200);
        open();
        BindCouponTest.await(() -> LiveCommercePages.cardManager.getCardView() != null);
        // Pausing, stopping and destroying the room must clear the static card manager, so nothing
        // keeps the card after the room is gone.
        room.pause().stop().destroy();
        assertNull(LiveCommercePages.cardManager);
    }
}

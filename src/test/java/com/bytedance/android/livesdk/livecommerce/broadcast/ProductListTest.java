package com.bytedance.android.livesdk.livecommerce.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.android.livesdk.config.LiveConfigSettingKeys;
import com.bytedance.android.livesdk.host.LiveRoomHostActivity;
import com.bytedance.android.livesdk.livecommerce.R;
import com.bytedance.android.livesdk.livecommerce.broadcast.ui.LiveRoomPromotionListFragment;
import com.bytedance.android.livesdk.livecommerce.model.PromotionInfo;
import com.bytedance.android.livesdk.server.LiveBackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The room's product list: the anchor's (J4-J6) and the viewer's (J7, J8). */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {
    private final LiveBackendStandIn server = new LiveBackendStandIn();
    private LiveRoomHostActivity activity;
    private LiveRoomPromotionListFragment page;

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private void open(boolean anchor) throws Exception {
        LiveConfigSettingKeys.LIVE_API_BASE_URL.setValue(server.start());
        Intent intent = new Intent().putExtra("room_id", "100").putExtra("anchor_id", "a1")
                .putExtra("commerce_page", "product_list").putExtra("is_anchor", anchor);
        activity = Robolectric.buildActivity(LiveRoomHostActivity.class, intent).setup().get();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("live_room_promotion_list") != null);
        page = (LiveRoomPromotionListFragment) activity.getSupportFragmentManager().findFragmentByTag("live_room_promotion_list");
        // The anchor's list has the room's live figures above the products.
        await(() -> page.recyclerView != null && page.recyclerView.getChildCount() == (anchor ? 3 : 2));
    }

    private TextView cell(int row, int id) {
        page.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.recyclerView.layout(0, 0, 1080, 1920);
        return page.recyclerView.getChildAt(row).findViewById(id);
    }

    @Before
    public void setUp() {
        server.commerce.addProduct("100", "p1", "Wool scarf", 1990, 3, false);
        server.commerce.addProduct("100", "p2", "Tea set", 5900, 1, false);
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void anchorExplainsAProductAndReordersTheList() throws Exception {
        open(true);
        assertEquals("2 products", page.countView.getText().toString());
        assertEquals("products", cell(0, R.id.tv_title).getText().toString());
        assertEquals("Wool scarf", cell(1, R.id.ec_promotion_title).getText().toString());

        cell(2, R.id.ec_promotion_action).performClick();
        await(() -> "Stop explaining".equals(cell(2, R.id.ec_promotion_action).getText().toString()));
        assertEquals("p2", page.viewModel.getPromotionStore().getSelectedId());

        // A long-press drag of the first product under the second: ranks follow the new order.
        RecyclerView.ViewHolder first = page.recyclerView.findViewHolderForAdapterPosition(1);
        page.touchCallback.onMove(page.recyclerView, first, page.recyclerView.findViewHolderForAdapterPosition(2));
        page.touchCallback.clearView(page.recyclerView, first);
        await(() -> "Tea set".equals(cell(1, R.id.ec_promotion_title).getText().toString()));
        PromotionInfo moved = page.viewModel.getPromotions().get(1);
        assertEquals("p1", moved.promotionId);
        assertEquals(2, moved.rank);
    }

    @Test
    public void viewerBuysAProductWithoutSkusAndSeesTheUnpaidOrder() throws Exception {
        open(false);
        assertEquals(View.GONE, page.couponPanel.getVisibility());
        cell(0, R.id.ec_promotion_action).performClick();
        // No SKUs: the order is placed and its page opens 2 s later.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals("o1", order.getData().getQueryParameter("order_id"));

        // The list comes back with the unpaid order; "pay" opens the orders page, close hides it.
        page.viewModel.refresh();
        await(() -> page.couponPanel.getVisibility() == View.VISIBLE);
        page.couponPanel.findViewById(R.id.ec_promotion_unpaid_close).performClick();
        assertEquals(View.GONE, page.couponPanel.getVisibility());
    }
}

package com.bytedance.android.livesdk.livecommerce.iron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import com.bytedance.android.livesdk.livecommerce.dialog.ECFlashPromotionDialog;
import com.bytedance.android.livesdk.livecommerce.view.bubble.PromotionBubbleView;
import com.bytedance.android.livesdk.server.LiveBackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProductBubbleTest {
    private final LiveBackendStandIn server = new LiveBackendStandIn();
    private LiveRoomHostActivity activity;

    @Before
    public void setUp() throws Exception {
        server.commerce.addProduct("100", "p1", "Wool scarf", 1990, 3, false);
        server.commerce.addProduct("100", "p2", "Tea set", 5000, 10, true);
        LiveConfigSettingKeys.LIVE_API_BASE_URL.setValue(server.start());
    }

    @After
    public void tearDown() {
        // The product list singleton is shared across tests, so its state and listeners are reset
        // after each one.
        ProductListManager.getInstance().reset();
        ProductListManager.getInstance().listeners.clear();
        server.shutdown();
    }

    /**
     * The page extra picks which pop-up opens and promotion_id the product it shows; setup runs
     * the full lifecycle and the looper is drained so posted work runs.
     */
    private void open(String page, String promotionId) {
        Intent intent = new Intent().putExtra("room_id", "100").putExtra("anchor_id", "a1")
                .putExtra("commerce_page", page).putExtra("promotion_id", promotionId);
        activity = Robolectric.buildActivity(LiveRoomHostActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void productBubbleShowsOverTheEntranceAndATapHidesIt() throws Exception {
        open("product_bubble", "p1");
        // The bubble shows only after the product is fetched, so the test waits on the gate's
        // bubble rather than asserting at once.
        BindCouponTest.await(() -> LiveCommercePages.bubbleGate.bubble.isShowing());
        // The bubble is found by type anywhere under the content view, not by id.
        PromotionBubbleView bubble = findBubble(activity.findViewById(android.R.id.content));
        assertNotNull(bubble);
        assertEquals("Wool scarf", ((TextView) bubble.findViewById(R.id.ec_bubble_title)).getText().toString());
        // Another product bubble within 30 s is refused.
        assertFalse(LiveCommercePages.bubbleGate.bubble.canShow(2));

        bubble.performClick();
        assertFalse(LiveCommercePages.bubbleGate.bubble.isShowing());
    }

    @Test
    public void flashSaleDialogBuyOpensTheProductAndReportsTheClick() throws Exception {
        open("flash_dialog", "p2");
        // The dialog arrives asynchronously, so the wait checks the type of the latest dialog.
        BindCouponTest.await(() -> ShadowDialog.getLatestDialog() instanceof ECFlashPromotionDialog);
        ECFlashPromotionDialog dialog = (ECFlashPromotionDialog) ShadowDialog.getLatestDialog();
        assertEquals("Tea set", dialog.titleView.getText().toString());
        assertEquals("Buy now", dialog.actionView.getText().toString());

        dialog.actionView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("ec_web_fragment");
        assertEquals("http://localhost/promotion/p2", shadowOf((android.webkit.WebView) page.getView().findViewById(R.id.ec_web_view)).getLastLoadedUrl());
        BindCouponTest.await(() -> !server.commerce.eventReports.isEmpty());
        assertEquals("p2", server.commerce.eventReports.get(0).get("promotion_ids"));
    }

    /**
     * Searches depth-first in child order and returns the first PromotionBubbleView met, the given
     * view included, or null when the tree has none; a view that is neither a bubble nor a
     * ViewGroup ends its branch.
     */
    private static PromotionBubbleView findBubble(View view) {
        if (view instanceof PromotionBubbleView) {
            return (PromotionBubbleView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                PromotionBubbleView found = findBubble(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

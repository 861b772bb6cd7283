/*
 * Checks the transaction details page that LiveRoomHostActivity opens for commerce_page
 * "transaction_details": the first page of a room's sold products, the next page loaded on scroll,
 * and the retry after a failed first load. open builds the activity for a room and finds the sheet
 * by tag. rows reads the list controller's items, which are product rows followed by one
 * FooterItem. Products must be seeded before open whenever the first load should see them, because
 * that load starts as the activity is built.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bytedance.android.livesdk.config.LiveConfigSettingKeys;
import com.bytedance.android.livesdk.host.LiveRoomHostActivity;
import com.bytedance.android.livesdk.livecommerce.ProductListManager;
import com.bytedance.android.livesdk.livecommerce.R;
import com.bytedance.android.livesdk.livecommerce.broadcast.ui.ECTransactionDetailsFragment;
import com.bytedance.android.livesdk.livecommerce.model.FooterItem;
import com.bytedance.android.livesdk.livecommerce.model.PromotionInfo;
import com.bytedance.android.livesdk.livecommerce.view.ECLoadingStateView;
import com.bytedance.android.livesdk.livecommerce.view.aligntext.ECAlignTextView;
import com.bytedance.android.livesdk.server.LiveBackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TransactionDetailsTest {
    private final LiveBackendStandIn server = new LiveBackendStandIn();
    private LiveRoomHostActivity activity;
    private ECTransactionDetailsFragment sheet;

    @Before
    public void setUp() throws Exception {
        // Only the server starts here. Each test seeds its room before or after open, depending on
        // what the first load should find.
        LiveConfigSettingKeys.LIVE_API_BASE_URL.setValue(server.start());
    }

    @After
    public void tearDown() {
        // Clears the ProductListManager singleton so no list or listener passes to the next test.
        ProductListManager.getInstance().reset();
        ProductListManager.getInstance().listeners.clear();
        server.shutdown();
    }

    private void open(String roomId) {
        Intent intent = new Intent().putExtra("room_id", roomId).putExtra("anchor_id", "a1").putExtra("commerce_page", "transaction_details");
        activity = Robolectric.buildActivity(LiveRoomHostActivity.class, intent).setup().get();
        // Commits the sheet's fragment transaction before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        sheet = (ECTransactionDetailsFragment) activity.getSupportFragmentManager().findFragmentByTag("ec_transaction_details");
    }

    private List<Object> rows() {
        return sheet.viewModel.getCouponListController().getItems();
    }

    @Test
    public void pagesOfSoldProductsLoadAsTheListScrolls() throws Exception {
        for (int i = 1; i <= 12; i++) {
            server.commerce.addProduct("100", "p" + i, "Product " + i, 1000 + i, 5, false);
        }
        open("100");
        // 12 products give 11 rows on the first page: 10 products plus a footer whose hasMore is
        // true.
        BindCouponTest.await(() -> rows().size() == 11);
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, sheet.recyclerView.getVisibility());
        // The row for the seeded p1 carries productId "pp1".
        assertEquals("pp1", ((PromotionInfo) rows().get(0)).productId);
        assertTrue(((FooterItem) rows().get(10)).hasMore);
        // The list is laid out at 1080×1920 so that row 0's view exists and its middle text can be
        // read.
        sheet.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        sheet.recyclerView.layout(0, 0, 1080, 1920);
        ECAlignTextView mid = sheet.recyclerView.getChildAt(0).findViewById(R.id.ec_transaction_mid);
        assertEquals("pp1", mid.getText());
        assertEquals("Figures are updated every minute", ((TextView) sheet.bottomContainer.getChildAt(0)).getText().toString());

        // A short list window, so the rows scroll.
        sheet.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        sheet.recyclerView.layout(0, 0, 1080, 300);
        // In a 300-tall window a 5000 px scroll reaches the end of the list, which asks for the
        // next page.
        sheet.recyclerView.scrollBy(0, 5000);
        // 13 rows: all 12 products plus a footer with hasMore false, since nothing is left to
        // load.
        BindCouponTest.await(() -> rows().size() == 13);
        assertEquals("pp12", ((PromotionInfo) rows().get(11)).productId);
        assertFalse(((FooterItem) rows().get(12)).hasMore);
    }

    @Test
    public void failedFirstPageShowsRetryAndATapLoadsAgain() throws Exception {
        // Room 200 has no seeded products, and the test expects the first load to end in the error
        // state.
        open("200");
        ECLoadingStateView loading = sheet.getView().findViewById(R.id.loading_state);
        BindCouponTest.await(loading::isShowingError);
        assertTrue(loading.isShowingError());

        server.commerce.addProduct("200", "q1", "Tea", 500, 5, false);
        // Child 1 of the loading view is tapped as the retry. The product seeded just before it
        // lets the load succeed.
        loading.getChildAt(1).performClick();
        // The two rows are q1 and the footer.
        BindCouponTest.await(() -> rows().size() == 2);
        assertEquals("pq1", ((PromotionInfo) rows().get(0)).productId);
        assertEquals(View.GONE, loading.getVisibility());
    }
}

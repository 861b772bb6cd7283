/*
 * Exercises the room's product list page in LiveRoomHostActivity for both the anchor and the
 * viewer: explaining, reordering, buying, the SKU sheet and the transaction details, all against
 * the local backend from LiveBackendStandIn. setUp seeds two products, open builds the activity
 * with is_anchor and waits for the rows, cell lays the list out and reads a view from a row, and
 * turn recreates the activity and looks the page up again. All waiting goes through await, which
 * advances both real time and the main looper, because answers arrive from the server and UI work
 * is queued or delayed. tearDown clears the singletons the page writes to and stops the server.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.android.livesdk.config.LiveConfigSettingKeys;
import com.bytedance.android.livesdk.host.LiveRoomHostActivity;
import com.bytedance.android.livesdk.livecommerce.ECLivePromotionManager;
import com.bytedance.android.livesdk.livecommerce.ProductListManager;
import com.bytedance.android.livesdk.livecommerce.R;
import com.bytedance.android.livesdk.livecommerce.broadcast.ui.ECTransactionDetailsFragment;
import com.bytedance.android.livesdk.livecommerce.broadcast.ui.LiveRoomPromotionListFragment;
import com.bytedance.android.livesdk.livecommerce.iron.ui.ECSkuDialogFragment;
import com.bytedance.android.livesdk.livecommerce.model.PromotionInfo;
import com.bytedance.android.livesdk.server.LiveBackendStandIn;
import com.bytedance.android.livesdkapi.commerce.ActionEvent;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The room's product list: the anchor's and the viewer's. */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {
    private final LiveBackendStandIn server = new LiveBackendStandIn();
    /**
     * Held so turn() can recreate the activity.
     */
    private ActivityController<LiveRoomHostActivity> room;
    private LiveRoomHostActivity activity;
    /**
     * Reassigned by open and by turn. After a recreate the old fragment belongs to the destroyed
     * activity.
     */
    private LiveRoomPromotionListFragment page;

    /**
     * Polls up to 3000 times, each time sleeping 10 ms of real time and advancing the looper clock
     * by 20 ms, so it gives up after about 30 s of real time and 60 s of looper time. It returns
     * without failing on timeout, so the assertion after the call is what reports the failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private void open(boolean anchor) throws Exception {
        // Must come before the activity is built, so that its first requests reach the local
        // server.
        LiveConfigSettingKeys.LIVE_API_BASE_URL.setValue(server.start());
        Intent intent = new Intent().putExtra("room_id", "100").putExtra("anchor_id", "a1")
                .putExtra("commerce_page", "product_list").putExtra("is_anchor", anchor)
                .putExtra("flash_buy_url", "http://localhost/flash?height=300");
        room = Robolectric.buildActivity(LiveRoomHostActivity.class, intent).setup();
        activity = room.get();
        // Fresco is initialized with the application context, so this only happens once setup has
        // created the activity.
        SoLoader.setInTestMode();
        Fresco.initialize(activity.getApplicationContext());
        // The list fragment is added asynchronously, so the test waits for its tag before taking
        // the page.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("live_room_promotion_list") != null);
        page = (LiveRoomPromotionListFragment) activity.getSupportFragmentManager().findFragmentByTag("live_room_promotion_list");
        // The anchor's list has the room's live figures above the products.
        await(() -> page.recyclerView != null && page.recyclerView.getChildCount() == (anchor ? 3 : 2));
    }

    private TextView cell(int row, int id) {
        // A 1080×1920 measure and layout is done here so the rows are bound before they are read.
        // With no scrolling, the child index row equals the adapter position.
        page.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.recyclerView.layout(0, 0, 1080, 1920);
        return page.recyclerView.getChildAt(row).findViewById(id);
    }

    @Before
    public void setUp() {
        // Seeding order is list order: the Wool scarf row comes before the Tea set row.
        server.commerce.addProduct("100", "p1", "Wool scarf", 1990, 3, false);
        server.commerce.addProduct("100", "p2", "Tea set", 5900, 1, false);
    }

    @After
    public void tearDown() {
        ProductListManager.getInstance().reset();
        ProductListManager.getInstance().listeners.clear();
        // The flash-buy URL is a field on the ECLivePromotionManager singleton, so it is cleared
        // for the next test.
        ECLivePromotionManager.getInstance().liveFlashBuyUrl = null;
        server.shutdown();
    }

    @Test
    public void anchorExplainsAProductAndReordersTheList() throws Exception {
        // This coupon is what makes the guide bubble appear when the page opens.
        server.commerce.addCoupon("100", "m1", "10 off 100", 5);
        open(true);
        // The room has coupons none of which is being sent: a guide bubble points at "Send coupon" for 5 s.
        await(() -> page.guideContainer.getVisibility() == View.VISIBLE && page.guideContainer.getChildCount() == 2);
        assertEquals("Send a coupon to your viewers", ((TextView) page.guideContainer.getChildAt(0)).getText().toString());
        // Advancing the looper by the bubble's lifetime hides it without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, page.guideContainer.getVisibility());

        assertEquals("2 products", page.countView.getText().toString());
        // Row 0 is the anchor's figures row, so the products start at row 1.
        assertEquals("products", cell(0, R.id.tv_title).getText().toString());
        assertEquals("Wool scarf", cell(1, R.id.ec_promotion_title).getText().toString());

        // Row 2 is p2. Its action button starts explaining and its label flips to "Stop
        // explaining".
        cell(2, R.id.ec_promotion_action).performClick();
        await(() -> "Stop explaining".equals(cell(2, R.id.ec_promotion_action).getText().toString()));
        assertEquals("p2", page.viewModel.getPromotionStore().getSelectedId());

        // A long-press drag of the first product under the second: ranks follow the new order.
        RecyclerView.ViewHolder first = page.recyclerView.findViewHolderForAdapterPosition(1);
        // onMove swaps the rows during the drag and clearView ends the drag; the test waits after
        // that for the reordered list. Moving p1 from position 1 to position 2 gives it rank 2.
        page.touchCallback.onMove(page.recyclerView, first, page.recyclerView.findViewHolderForAdapterPosition(2));
        page.touchCallback.clearView(page.recyclerView, first);
        await(() -> "Tea set".equals(cell(1, R.id.ec_promotion_title).getText().toString()));
        PromotionInfo moved = page.viewModel.getPromotions().get(1);
        assertEquals("p1", moved.promotionId);
        assertEquals(2, moved.rank);

        // "Flash sale" opens the flash-buy page at the list's height, for this room.
        page.primaryButton.performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("ec_web_fragment") != null);
        // The web sheet receives its page through the "url" argument, whose room_id must be this
        // room's.
        String url = activity.getSupportFragmentManager().findFragmentByTag("ec_web_fragment").getArguments().getString("url");
        assertEquals("100", android.net.Uri.parse(url).getQueryParameter("room_id"));

        // A product created meanwhile (the flash form reloads the room's list): the page follows.
        server.commerce.addProduct("100", "p3", "Mug", 990, 5, true);
        // refreshPromotion reloads room 100's list from the backend, and the open page is expected
        // to show the third product.
        ECLivePromotionManager.getInstance().refreshPromotion("100", null);
        await(() -> "3 products".equals(page.countView.getText().toString()));
    }

    @Test
    public void viewerBuysAProductWithoutSkusAndSeesTheUnpaidOrder() throws Exception {
        open(false);
        // The unpaid-order panel stays hidden until the list reports an unpaid order.
        assertEquals(View.GONE, page.couponPanel.getVisibility());
        // The viewer's list has no figures row, so row 0 is p1.
        cell(0, R.id.ec_promotion_action).performClick();
        // No SKUs: the order is placed and its page opens 2 s later.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, unlike the peek used while waiting.
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals("o1", order.getData().getQueryParameter("order_id"));

        // The list comes back with the unpaid order; "pay" opens the orders page, close hides it.
        page.viewModel.refresh();
        await(() -> page.couponPanel.getVisibility() == View.VISIBLE);
        page.couponPanel.findViewById(R.id.ec_promotion_unpaid_close).performClick();
        assertEquals(View.GONE, page.couponPanel.getVisibility());
    }

    @Test
    public void viewerOpensTheShopEntriesAndTheSkuSheetOfAProductWithSpecs() throws Exception {
        // Giving p1 a SKU and a status makes Buy open the SKU sheet rather than place an order.
        // Entry 1 fills the consult row and entry 2 fills the orders row, as the assertions below
        // read them.
        server.commerce.addSku("p1", "red", 2, 1990);
        server.commerce.setStatus("p1", 1);
        server.commerce.addEntry("100", 1, "Ask the seller", "http://localhost/consult");
        server.commerce.addEntry("100", 2, "My orders", "http://localhost/orders");
        open(false);
        assertEquals("Ask the seller", page.consultTitle.getText().toString());
        assertEquals("My orders", page.orderTitle.getText().toString());
        page.orderRow.performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("ec_web_fragment") != null);

        // A product with specs: the list fades out and the SKU sheet opens on it.
        cell(0, R.id.ec_promotion_action).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("ec_sku_dialog") != null);
        ECSkuDialogFragment sheet = (ECSkuDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ec_sku_dialog");
        assertEquals("p1", sheet.getSkuInfo().promotionId);
        // The list fades to alpha 0 while the sheet is open.
        assertEquals(0f, page.listContainer.getAlpha(), 0.01f);
    }

    /**
     * Passing the previous sheet makes the wait skip a dismissed instance still registered under
     * the same tag, so the returned sheet is the new one. The second wait makes sure its SKU rows
     * are built before the caller uses them.
     */
    private ECSkuDialogFragment buy(ECSkuDialogFragment previous) throws Exception {
        cell(0, R.id.ec_promotion_action).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("ec_sku_dialog") instanceof ECSkuDialogFragment
                && activity.getSupportFragmentManager().findFragmentByTag("ec_sku_dialog") != previous);
        ECSkuDialogFragment sheet = (ECSkuDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ec_sku_dialog");
        await(() -> sheet.getSkuItemGroupLayout() != null && sheet.getSkuItemGroupLayout().getChildCount() > 0);
        return sheet;
    }

    @Test
    public void listShowsAgainHoweverTheSkuSheetCloses() throws Exception {
        server.commerce.addSku("p1", "red", 2, 1990);
        server.commerce.setStatus("p1", 1);
        open(false);
        // Three ways of closing are checked: back, the clickable container and Buy now. After each
        // one the list must fade back to alpha 1.
        ECSkuDialogFragment sheet = buy(null);
        sheet.getDialog().onBackPressed();
        await(() -> page.listContainer.getAlpha() == 1f);
        assertEquals(1f, page.listContainer.getAlpha(), 0f);
        sheet = buy(sheet);
        sheet.getClickableContainer().performClick();
        await(() -> page.listContainer.getAlpha() == 1f);
        assertEquals(1f, page.listContainer.getAlpha(), 0f);
        // Buy now: the order page opens and the sheet closes.
        buy(sheet).getSkuSelectorContainer().performClick();
        // Both conditions are awaited together, because the order page and the fade-in finish at
        // different times.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null && page.listContainer.getAlpha() == 1f);
        assertEquals(1f, page.listContainer.getAlpha(), 0f);
    }

    @Test
    public void theListAndItsOffShelfToastStayAfterATurn() throws Exception {
        open(false);
        // Recreating right after open checks that the list reloads on the new page with the same
        // two rows.
        turn();
        await(() -> page.recyclerView != null && page.recyclerView.getChildCount() == 2);
        assertEquals("Wool scarf", cell(0, R.id.ec_promotion_title).getText().toString());
        // The test expects onActionEvent to return true and to show the event's message text as a
        // toast.
        assertTrue(activity.shoppingController.onActionEvent(new ActionEvent(7, 0, 1, null, null, "Desk lamp is sold out for today")));
        assertEquals("Desk lamp is sold out for today", ShadowToast.getTextOfLatestToast());
        // Buy on a product without SKUs: its order page opens.
        cell(0, R.id.ec_promotion_action).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("o1", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("order_id"));
    }

    /** A turn of the phone: the room is made again with the pages open before it; page is its product list. */
    private void turn() {
        activity = room.recreate().get();
        page = (LiveRoomPromotionListFragment) activity.getSupportFragmentManager().findFragmentByTag("live_room_promotion_list");
    }

    @Test
    public void theSkuSheetOpenedFromTheListStaysAfterATurnAndOrdersItsProduct() throws Exception {
        server.commerce.addSku("p1", "red", 2, 1990);
        server.commerce.addSku("p1", "blue", 3, 2590);
        server.commerce.setStatus("p1", 1);
        open(false);
        // Child 2 of the first SKU row is the option that is read back as "blue" after the turn.
        buy(null).getSkuItemGroupLayout().getSkuItemLayoutList().get(0).getChildAt(2).performClick();
        turn();
        // The fragment manager restores the sheet on recreate, so it is found by tag rather than
        // opened again.
        ECSkuDialogFragment sheet = (ECSkuDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ec_sku_dialog");
        await(() -> sheet.getSkuItemGroupLayout() != null && sheet.getSkuItemGroupLayout().getChildCount() > 0);
        assertEquals("blue", sheet.getSkuItemGroupLayout().getSkuId());
        // The list stays faded out under it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, page.listContainer.getAlpha(), 0f);
        // Buy now orders the picked SKU and the list fades back in.
        sheet.getSkuSelectorContainer().performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null && page.listContainer.getAlpha() == 1f);
        // 2590 is the blue SKU's price, so the order uses the option picked before the turn.
        assertEquals("2590", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("price"));
        assertEquals(1f, page.listContainer.getAlpha(), 0f);
    }

    @Test
    public void aBuyWhoseProductAnswersDuringATurnShowsItsSheetAndTheListFadesBackInWhenItCloses() throws Exception {
        server.commerce.addSku("p1", "red", 2, 1990);
        server.commerce.setStatus("p1", 1);
        open(false);
        // The backend answers Buy only after the turn.
        synchronized (server.commerce) {
            cell(0, R.id.ec_promotion_action).performClick();
            turn();
        }
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("ec_sku_dialog") != null);
        ECSkuDialogFragment sheet = (ECSkuDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ec_sku_dialog");
        assertEquals("p1", sheet.getSkuInfo().promotionId);
        // The new page's list is faded under the late sheet as well.
        assertEquals(0f, page.listContainer.getAlpha(), 0.01f);
        sheet.getDialog().onBackPressed();
        await(() -> page.listContainer.getAlpha() == 1f);
        assertEquals(1f, page.listContainer.getAlpha(), 0f);
    }

    @Test
    public void aListClosedBeforeATurnStaysClosedAndBackLeaves() throws Exception {
        open(false);
        // Back on the list's dialog dismisses it, and the wait confirms the fragment is gone
        // before the turn.
        page.getDialog().onBackPressed();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("live_room_promotion_list") == null);
        turn();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("live_room_promotion_list"));
        // With no page left, back reaches the activity and finishes it.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offShelfMessageToastsOnTheOpenList() throws Exception {
        open(false);
        assertTrue(activity.shoppingController.onActionEvent(new ActionEvent(7, 0, 1, null, null, "Desk lamp is sold out for today")));
        assertEquals("Desk lamp is sold out for today", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTransactionDetailsOpenOrClosedBeforeATurnStaySo() throws Exception {
        open(true);
        page.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.recyclerView.layout(0, 0, 1080, 1920);
        // Row 0 of the anchor's list is the figures row, and its more button opens the transaction
        // details.
        page.recyclerView.getChildAt(0).findViewById(R.id.more_button).performClick();
        // details() is null until the dialog is added, so the condition checks it first.
        await(() -> details() != null && details().getDialog().isShowing());
        turn();
        shadowOf(Looper.getMainLooper()).idle();
        // Open before the turn: open after it, with the room's sold products.
        assertTrue(details() != null && details().getDialog().isShowing());
        // The 3 items are the two seeded products and the list's footer row.
        await(() -> details().viewModel.getCouponListController().getItems().size() == 3);
        assertEquals(3, details().viewModel.getCouponListController().getItems().size());

        // After closing with back, a turn must not bring the details back.
        details().getView().findViewById(R.id.back).performClick();
        await(() -> details() == null);
        turn();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(details());
    }

    /**
     * Returns null while the details dialog is not added.
     */
    private ECTransactionDetailsFragment details() {
        return (ECTransactionDetailsFragment) activity.getSupportFragmentManager().findFragmentByTag("ec_transaction_details");
    }
}

/*
 * Robolectric tests of the anchor's coupon list sheet in the room activity: listing, sending and
 * stopping a coupon, opening the bind sheet, the rules guide bubble, and how these behave across a
 * configuration change. setUp seeds room 100 with two coupons, opens the coupon_list page and
 * waits until both rows exist. open builds a fresh activity for a room, while turn recreates the
 * current one through its ActivityController and finds the list again by tag. requests counts
 * recorded calls to one exact path. tearDown clears the ProductListManager singleton and the
 * coupon request manager's current id, which both persist across tests.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.android.livesdk.config.LiveConfigSettingKeys;
import com.bytedance.android.livesdk.host.LiveRoomHostActivity;
import com.bytedance.android.livesdk.livecommerce.ECLivePromotionManager;
import com.bytedance.android.livesdk.livecommerce.ProductListManager;
import com.bytedance.android.livesdk.livecommerce.R;
import com.bytedance.android.livesdk.livecommerce.broadcast.bindcoupon.ui.ECBindCouponFragment;
import com.bytedance.android.livesdk.livecommerce.broadcast.ui.LiveRoomCouponListFragment;
import com.bytedance.android.livesdk.livecommerce.dialog.ECBottomDialog;
import com.bytedance.android.livesdk.livecommerce.view.ECHostDistributeCouponStatusLayout;
import com.bytedance.android.livesdk.log.Analytics;
import com.bytedance.android.livesdk.server.LiveBackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CouponListTest {
    private final LiveBackendStandIn server = new LiveBackendStandIn();
    /**
     * Kept so turn can recreate the same activity.
     */
    private ActivityController<LiveRoomHostActivity> room;
    private LiveRoomHostActivity activity;
    private LiveRoomCouponListFragment sheet;

    @Before
    public void setUp() throws Exception {
        server.commerce.addProduct("100", "p1", "Wool scarf", 1990, 3, false);
        server.commerce.addCoupon("100", "m1", "10 off 100", 50);
        server.commerce.addCoupon("100", "m2", "5 off 30", 20);
        LiveConfigSettingKeys.LIVE_API_BASE_URL.setValue(server.start());
        open("100");
        // Two children means both seeded coupons were loaded and bound to rows.
        BindCouponTest.await(() -> sheet.recyclerView.getChildCount() == 2);
    }

    private void open(String roomId) {
        Intent intent = new Intent().putExtra("room_id", roomId).putExtra("anchor_id", "a1").putExtra("commerce_page", "coupon_list");
        room = Robolectric.buildActivity(LiveRoomHostActivity.class, intent).setup();
        activity = room.get();
        shadowOf(Looper.getMainLooper()).idle();
        sheet = (LiveRoomCouponListFragment) activity.getSupportFragmentManager().findFragmentByTag("live_room_coupon_list");
    }

    /** A turn of the phone: the room is made again with the pages open before it; sheet is its coupon list. */
    private void turn() {
        // recreate destroys the activity and builds a new one from saved state, so the sheet must
        // be looked up again.
        activity = room.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        sheet = (LiveRoomCouponListFragment) activity.getSupportFragmentManager().findFragmentByTag("live_room_coupon_list");
    }

    private ECBindCouponFragment bindSheet() {
        return (ECBindCouponFragment) activity.getSupportFragmentManager().findFragmentByTag("bind_coupon_fragment");
    }

    /**
     * Any dialog still showing that is not a bottom sheet counts as a confirmation.
     */
    private static boolean aConfirmationShows() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> !(d instanceof ECBottomDialog) && d.isShowing());
    }

    private long requests(String path) {
        // Matching path plus ? keeps one path from counting longer ones: /live/ecom/product/? does
        // not match /live/ecom/product/status/?.
        return server.requests.stream().filter(r -> r.startsWith(path + "?")).count();
    }

    @After
    public void tearDown() {
        ProductListManager.getInstance().reset();
        ProductListManager.getInstance().listeners.clear();
        // The current coupon id lives on a singleton, so it is cleared to keep a sent coupon from
        // carrying into the next test.
        ECLivePromotionManager.getInstance().couponRequestManager.currentCouponId = null;
        server.shutdown();
    }

    private TextView sendButton(int position) {
        // Measures and lays out the list at 1080 × 1920 so the row at the position exists before
        // its button is read.
        sheet.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        sheet.recyclerView.layout(0, 0, 1080, 1920);
        ViewGroup right = sheet.recyclerView.getChildAt(position).findViewById(R.id.vg_coupon_right_part);
        // The button belongs to the first child of the row's right part.
        return ((ECHostDistributeCouponStatusLayout) right.getChildAt(0)).getButton();
    }

    @Test
    public void anchorSendsACouponToTheRoomAndStopsIt() throws Exception {
        TextView title = sheet.recyclerView.getChildAt(0).findViewById(R.id.ec_coupon_title);
        assertEquals("10 off 100", title.getText().toString());
        // A loaded list leaves the live room open.
        assertFalse(activity.isFinishing());

        // Send first opens a confirmation; only its positive button starts the request.
        sendButton(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for both the client's current id and the server's record to show m1.
        BindCouponTest.await(() -> "m1".equals(ECLivePromotionManager.getInstance().couponRequestManager.currentCouponId)
                && "m1".equals(server.commerce.sentCoupon("100")));
        assertEquals("m1", server.commerce.sentCoupon("100"));

        // The reloaded list shows the sent coupon with its stop button; a tap stops it.
        BindCouponTest.await(() -> activity.getString(R.string.anj).equals(sendButton(0).getText().toString()));
        sendButton(0).performClick();
        BindCouponTest.await(() -> server.commerce.sentCoupon("100") == null
                && ECLivePromotionManager.getInstance().couponRequestManager.currentCouponId == null);
        assertNull(server.commerce.sentCoupon("100"));
    }

    @Test
    public void secondSendWhileOneRunsSendsNothingAndTheEventNamesRoomAndAnchor() throws Exception {
        java.util.List<java.util.Map<String, String>> sent = new java.util.ArrayList<>();
        // Keeps only send events, so the count reflects sends alone.
        Analytics.Listener listener = (name, values) -> {
            if ("livesdk_send_coupons".equals(name)) {
                sent.add(values);
            }
        };
        Analytics.getInstance().addListener(listener);
        try {
            sendButton(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The first request's result can only land on the main thread, so this one comes while it runs.
            sendButton(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Only m1's id is awaited; m2's confirmed send must leave no trace.
            BindCouponTest.await(() -> "m1".equals(ECLivePromotionManager.getInstance().couponRequestManager.currentCouponId));
            assertEquals("m1", server.commerce.sentCoupon("100"));
            // A single send request reached the server, so the second confirmed send was dropped
            // while m1 ran.
            assertEquals(1, server.requests.stream().filter(r -> r.startsWith("/live/ecom/product/?")).count());
            assertEquals(1, sent.size());
            // The event carries the room and anchor ids given in the intent extras.
            assertEquals("100", sent.get(0).get("room_id"));
            assertEquals("a1", sent.get(0).get("anchor_id"));
        } finally {
            // Analytics is a singleton, so the listener is removed even when an assertion fails.
            Analytics.getInstance().removeListener(listener);
        }
    }

    @Test
    public void couponBoundFromTheListShowsInTheList() throws Exception {
        // A code the server knows but the room has not bound yet.
        server.commerce.addCouponMeta("wxyz9876", "20 off 200", 10);
        sheet.getView().findViewById(R.id.coupon_list_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.bytedance.android.livesdk.livecommerce.broadcast.bindcoupon.ui.ECBindCouponFragment bind =
                (com.bytedance.android.livesdk.livecommerce.broadcast.bindcoupon.ui.ECBindCouponFragment) activity.getSupportFragmentManager().findFragmentByTag("bind_coupon_fragment");
        bind.couponInput.setText("wxyz9876");
        bind.confirmButton.performClick();
        BindCouponTest.await(() -> bind.couponAddedContainer.getVisibility() == View.VISIBLE);
        ViewGroup right = bind.addCouponContainer.findViewById(R.id.vg_coupon_right_part);
        right.getChildAt(0).performClick();
        // The sheet tells the list (held weakly by the launcher), which loads its coupons again.
        BindCouponTest.await(() -> sheet.viewModel.couponList.coupons.size() == 3);
        assertEquals("20 off 200", sheet.viewModel.couponList.coupons.get(2).title);
    }

    @Test
    public void addButtonOpensTheBindSheetWithTheRoomsCodeHint() throws Exception {
        sheet.getView().findViewById(R.id.coupon_list_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.bytedance.android.livesdk.livecommerce.broadcast.bindcoupon.ui.ECBindCouponFragment bind =
                (com.bytedance.android.livesdk.livecommerce.broadcast.bindcoupon.ui.ECBindCouponFragment) activity.getSupportFragmentManager().findFragmentByTag("bind_coupon_fragment");
        assertNotNull(bind);
        assertEquals("Coupon code, e.g. ABCD EFGH", bind.couponInput.getHint().toString());
    }

    @Test
    public void rulesGuideShowsOnceOpensTheRulesAndHidesAfterFiveSeconds() throws Exception {
        // Two children in the container means the guide has been added; the first is its clickable
        // text.
        BindCouponTest.await(() -> sheet.bubbleContainer.getChildCount() == 2);
        assertEquals(View.VISIBLE, sheet.bubbleContainer.getVisibility());
        TextView bubble = (TextView) sheet.bubbleContainer.getChildAt(0);
        assertEquals("See how coupons work here", bubble.getText().toString());
        bubble.performClick();
        // Runs the transaction that adds the web fragment holding the rules page.
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.Fragment rules = activity.getSupportFragmentManager().findFragmentByTag("ec_web_fragment");
        assertEquals("http://localhost/coupon/rules",
                shadowOf((android.webkit.WebView) rules.getView().findViewById(R.id.ec_web_view)).getLastLoadedUrl());

        // Five seconds of virtual time hide the bubble.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(View.GONE, sheet.bubbleContainer.getVisibility());
        // The bubble is emptied and the list loaded again; two list requests in all mean the
        // reload was sent, and no new bubble may appear.
        sheet.bubbleContainer.removeAllViews();
        sheet.viewModel.load();
        BindCouponTest.await(() -> server.requests.stream().filter(r -> r.startsWith("/live/ecom/product/list/")).count() == 2);
        // The short sleep and idle let the reload's result reach the main thread before the
        // children are counted.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, sheet.bubbleContainer.getChildCount());
    }

    @Test
    public void aSendOrStopAnsweredBeforeATurnComesNotAgainAndSendsNothing() throws Exception {
        sendButton(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The send is awaited on the client before the row relabels and the activity turns.
        BindCouponTest.await(() -> "m2".equals(ECLivePromotionManager.getInstance().couponRequestManager.currentCouponId));
        BindCouponTest.await(() -> activity.getString(R.string.anj).equals(sendButton(1).getText().toString()));
        turn();
        BindCouponTest.await(() -> sheet.recyclerView.getChildCount() == 2);
        // No confirmation again, and the coupon went out once.
        assertFalse(aConfirmationShows());
        // One send request in all means the recreated sheet did not replay it.
        assertEquals(1, requests("/live/ecom/product/"));

        // A stop, then a turn: the stop is not sent again.
        sendButton(1).performClick();
        BindCouponTest.await(() -> server.commerce.sentCoupon("100") == null
                && ECLivePromotionManager.getInstance().couponRequestManager.currentCouponId == null);
        turn();
        BindCouponTest.await(() -> sheet.recyclerView.getChildCount() == 2);
        // The extra sleep and idle give a replayed stop time to reach the server before counting.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // One status request is the stop sent before the turn.
        assertEquals(1, requests("/live/ecom/product/status/"));
        assertFalse(aConfirmationShows());
    }

    @Test
    public void theBindSheetOpenOrClosedBeforeATurnStaysSo() throws Exception {
        sheet.getView().findViewById(R.id.coupon_list_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        turn();
        assertNotNull(bindSheet());
        assertTrue(bindSheet().getDialog().isShowing());

        // The fragment is removed once the looper runs, so the lookup then returns null.
        bindSheet().dismissAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(bindSheet());
        turn();
        // A dismissed sheet is not brought back by the turn.
        assertNull(bindSheet());
    }

    @Test
    public void aCouponBoundAfterATurnReachesTheList() throws Exception {
        server.commerce.addCouponMeta("fghi2222jj", "12 off 99", 10);
        // Room 200 has no coupons, so the new list opens on its empty view.
        open("200");
        BindCouponTest.await(() -> sheet.getView().findViewById(R.id.coupon_list_empty).getVisibility() == View.VISIBLE);
        // The empty view's bind button.
        sheet.getView().findViewById(R.id.coupon_list_empty).findViewById(2131176003).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The bind sheet opened from the empty view is recreated by the turn, so the sheet found
        // next is the restored one.
        turn();
        ECBindCouponFragment bind = bindSheet();
        bind.couponInput.setText("fghi2222jj");
        bind.confirmButton.performClick();
        BindCouponTest.await(() -> bind.couponAddedContainer.getVisibility() == View.VISIBLE);
        ViewGroup right = bind.addCouponContainer.findViewById(R.id.vg_coupon_right_part);
        right.getChildAt(0).performClick();
        // The restored bind sheet must still reach the new list, which reloads to one row and
        // hides its empty view.
        BindCouponTest.await(() -> sheet.recyclerView.getChildCount() == 1);
        assertEquals("12 off 99", sheet.viewModel.couponList.coupons.get(0).title);
        assertEquals(View.GONE, sheet.getView().findViewById(R.id.coupon_list_empty).getVisibility());
    }
}

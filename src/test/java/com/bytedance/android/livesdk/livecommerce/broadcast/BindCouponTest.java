/*
 * Robolectric tests of the bind-coupon sheet, which the room host activity opens from its intent
 * extras, against a backend that knows one coupon code. setUp seeds the backend, sets it as the
 * API base URL, builds the activity with the bind_coupon page, idles the main looper so the
 * fragment is added, and finds it by tag. The shared await helper polls a condition while pumping
 * the main looper, so results of background requests are delivered. tearDown resets the
 * ProductListManager singleton and its listeners so state does not leak between tests.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.android.livesdk.config.LiveConfigSettingKeys;
import com.bytedance.android.livesdk.host.LiveRoomHostActivity;
import com.bytedance.android.livesdk.livecommerce.ProductListManager;
import com.bytedance.android.livesdk.livecommerce.R;
import com.bytedance.android.livesdk.livecommerce.broadcast.bindcoupon.ui.ECBindCouponFragment;
import com.bytedance.android.livesdk.livecommerce.broadcast.bindcoupon.ui.ECBindCouponViewModel;
import com.bytedance.android.livesdk.server.LiveBackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BindCouponTest {
    private final LiveBackendStandIn server = new LiveBackendStandIn();
    private ECBindCouponFragment sheet;

    @Before
    public void setUp() throws Exception {
        server.commerce.addProduct("100", "p1", "Wool scarf", 1990, 3, false);
        server.commerce.addCouponMeta("abcd12345", "10 off 100", 50);
        LiveConfigSettingKeys.LIVE_API_BASE_URL.setValue(server.start());
        Intent intent = new Intent().putExtra("room_id", "100").putExtra("anchor_id", "a1").putExtra("commerce_page", "bind_coupon");
        LiveRoomHostActivity activity = Robolectric.buildActivity(LiveRoomHostActivity.class, intent).setup().get();
        // Runs the pending fragment transaction so the sheet can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        sheet = (ECBindCouponFragment) activity.getSupportFragmentManager().findFragmentByTag("bind_coupon_fragment");
    }

    @After
    public void tearDown() {
        // The manager is a singleton, so its data and listeners are cleared before the server
        // stops.
        ProductListManager.getInstance().reset();
        ProductListManager.getInstance().listeners.clear();
        server.shutdown();
    }

    /**
     * Polls up to 3000 times at 10 ms each, about 30 s in all. On timeout it returns quietly, so
     * callers assert the condition again afterwards.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void typedCodeIsGroupedLookedUpAndBoundToTheRoom() throws Exception {
        // An empty input leaves confirm disabled.
        assertFalse(sheet.confirmButton.isEnabled());
        sheet.couponInput.setText("abcd12345");
        // Input is regrouped in blocks of four with spaces: abcd12345 becomes abcd 1234 5.
        assertEquals("abcd 1234 5", sheet.couponInput.getText().toString());
        assertTrue(sheet.confirmButton.isEnabled());

        sheet.confirmButton.performClick();
        // The lookup answer is handled on the main thread, so the added container turns visible
        // only after await pumps the looper.
        await(() -> sheet.couponAddedContainer.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, sheet.couponAddedContainer.getVisibility());
        assertEquals("10 off 100", ((TextView) sheet.addCouponContainer.findViewById(R.id.ec_coupon_title)).getText().toString());

        FrameLayout right = sheet.addCouponContainer.findViewById(R.id.vg_coupon_right_part);
        // The first child of the right part is the bind button of the coupon that was found.
        right.getChildAt(0).performClick();
        // The server records the binding first, then the view model's coupon list fills in; both
        // are awaited.
        await(() -> !server.commerce.roomCoupons("100").isEmpty());
        await(() -> !((ECBindCouponViewModel) sheet.viewModel).coupons.isEmpty());
        assertEquals(Collections.singletonList("abcd12345"), server.commerce.roomCoupons("100"));
        assertEquals("abcd12345", ((ECBindCouponViewModel) sheet.viewModel).coupons.get(0).metaId);
        // After binding, the bind button is disabled.
        assertFalse(right.getChildAt(0).isEnabled());
    }

    @Test
    public void unknownCodeShowsTheServerMessageAndClearingDisablesConfirm() throws Exception {
        sheet.couponInput.setText("zzzz");
        sheet.confirmButton.performClick();
        await(() -> sheet.errorContainer.getVisibility() == View.VISIBLE);
        // The notice shows the server's own message text.
        assertEquals("coupon not found", sheet.noticeText.getText().toString());
        assertEquals(View.GONE, sheet.couponAddedContainer.getVisibility());

        // Clearing empties the input, which disables confirm again; nothing was bound to the room.
        sheet.clearButton.performClick();
        assertEquals("", sheet.couponInput.getText().toString());
        assertFalse(sheet.confirmButton.isEnabled());
        assertTrue(server.commerce.roomCoupons("100").isEmpty());
    }
}

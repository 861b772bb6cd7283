package com.bytedance.android.livesdk.livecommerce.iron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.bytedance.android.livesdk.config.LiveConfigSettingKeys;
import com.bytedance.android.livesdk.host.LiveRoomHostActivity;
import com.bytedance.android.livesdk.livecommerce.R;
import com.bytedance.android.livesdk.livecommerce.iron.ui.ECCouponDialogFragment;
import com.bytedance.android.livesdk.livecommerce.iron.ui.ECSkuDialogFragment;
import com.bytedance.android.livesdk.livecommerce.view.coupon.CouponItemView;
import com.bytedance.android.livesdk.server.LiveBackendStandIn;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The viewer's SKU sheet, its pictures and the product's coupon sheet. */
@RunWith(RobolectricTestRunner.class)
public class SkuSheetTest {
    private final LiveBackendStandIn server = new LiveBackendStandIn();
    private ActivityController<LiveRoomHostActivity> room;
    private LiveRoomHostActivity activity;

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private ECSkuDialogFragment open(String promotionId) throws Exception {
        start(promotionId);
        return sheet();
    }

    /** The room with its `sku` page, before the product answers. */
    private void start(String promotionId) throws Exception {
        LiveConfigSettingKeys.LIVE_API_BASE_URL.setValue(server.start());
        Intent intent = new Intent().putExtra("room_id", "100").putExtra("anchor_id", "a1")
                .putExtra("commerce_page", "sku").putExtra("promotion_id", promotionId);
        room = Robolectric.buildActivity(LiveRoomHostActivity.class, intent).setup();
        activity = room.get();
        // Fresco takes the activity's application context, so it is initialised once the activity
        // exists.
        SoLoader.setInTestMode();
        Fresco.initialize(activity.getApplicationContext());
    }

    /** The room's SKU sheet once its specs show. */
    private ECSkuDialogFragment sheet() throws Exception {
        // The sheet may exist before its specs arrive, so the wait has two stages: first the
        // ec_sku_dialog tag, then a group layout with at least one row.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("ec_sku_dialog") != null);
        ECSkuDialogFragment sheet = (ECSkuDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ec_sku_dialog");
        await(() -> sheet.getSkuItemGroupLayout() != null && sheet.getSkuItemGroupLayout().getChildCount() > 0);
        return sheet;
    }

    @Before
    public void setUp() {
        // Red has 2 in stock at 1990 and blue 0 at 2590; a later addSku for the same colour
        // replaces its stock, as the tests below do for blue and red.
        server.commerce.addProduct("100", "p1", "Wool scarf", 1990, 5, false);
        server.commerce.addSku("p1", "red", 2, 1990);
        server.commerce.addSku("p1", "blue", 0, 2590);
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void viewerPicksASkuAndOrdersIt() throws Exception {
        ECSkuDialogFragment sheet = open("p1");
        // Blue is sold out, so red, the only choice left, is picked; its stock shows.
        assertEquals("red", sheet.getSkuItemGroupLayout().getSkuId());
        assertEquals("Wool scarf", sheet.getSkuInfo().productName);
        // The promotion view's text begins with red's stock, 2, followed by a space.
        await(() -> sheet.getPromotionView().getText().toString().startsWith("2 "));

        // The gallery opens on the picture of the chosen spec.
        sheet.getSkuImageView().performClick();
        Dialog gallery = ShadowDialog.getLatestDialog();
        assertTrue(gallery.isShowing());
        gallery.dismiss();

        sheet.getSkuSelectorContainer().performClick();
        // The order activity starts asynchronously, so the test peeks without consuming until one
        // appears, then takes it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals("sslocal://order?order_id=o1&price=1990&source_page=", order.getDataString());
        assertEquals(1, server.commerce.skuStock("p1", "red"));
        // The sheet closed itself once the order page opened.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("ec_sku_dialog") == null);
    }

    @Test
    public void viewerClaimsTheProductCouponAndTheOrderUsesIt() throws Exception {
        // Both coupons are added under pp1 before the sheet opens, and the coupon sheet is
        // expected to list them in that order.
        server.commerce.addProductCoupon("pp1", "m9", "3 off 10", 10);
        server.commerce.addProductCoupon("pp1", "m8", "8 off 45", 10);
        ECSkuDialogFragment sheet = open("p1");

        // The sheet's tag row opens the coupon sheet as a separate fragment tagged
        // live_coupon_list.
        sheet.getView().findViewById(R.id.tagContainer).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("live_coupon_list") != null);
        ECCouponDialogFragment coupons = (ECCouponDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("live_coupon_list");
        LinearLayout list = coupons.requireView().findViewById(R.id.coupon_list_view);
        await(() -> list.getChildCount() == 2);
        // The second coupon is claimed: the order goes with it, not with the first.
        CouponItemView coupon = (CouponItemView) list.getChildAt(1);
        assertEquals("8 off 45", coupon.<android.widget.TextView>findViewById(R.id.ec_coupon_title).getText().toString());

        coupon.getApplyButton().performClick();
        await(() -> activity.getString(R.string.ec_coupon_item_applied).equals(coupon.getApplyButton().getText().toString()));
        // Claimed once: the backend won't hand it out again.
        assertEquals(false, coupon.getApplyButton().isEnabled());

        sheet.getSkuSelectorContainer().performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The order URL is the plain one from the first test with coupon_id=1 appended.
        assertEquals("sslocal://order?order_id=o1&price=1990&source_page=&coupon_id=1",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** The product's coupon sheet opened from the SKU sheet's tag row: its list listId once it shows count coupons. */
    private LinearLayout couponSheet(ECSkuDialogFragment sheet, int listId, int count) throws Exception {
        // The list is returned once await ends even if count was never reached, so callers assert
        // on what they get.
        sheet.getView().findViewById(R.id.tagContainer).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("live_coupon_list") != null);
        LinearLayout list = ((ECCouponDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("live_coupon_list"))
                .requireView().findViewById(listId);
        await(() -> list.getChildCount() == count);
        return list;
    }

    @Test
    public void aCouponClaimedEarlierIsPickedInTheCouponSheetAndTheOrderUsesIt() throws Exception {
        server.commerce.addProductCoupon("pp1", "m5", "5 off 40", 10);
        server.commerce.addProductCoupon("pp1", "m8", "8 off 45", 10);
        ECSkuDialogFragment sheet = open("p1");
        androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
        // The first coupon sheet shows both coupons in coupon_list_view; the second, 8 off 45, is
        // claimed.
        CouponItemView claim = (CouponItemView) couponSheet(sheet, R.id.coupon_list_view, 2).getChildAt(1);
        claim.getApplyButton().performClick();
        await(() -> !claim.getApplyButton().isEnabled() && activity.getString(R.string.ec_coupon_item_applied).equals(claim.getApplyButton().getText().toString()));
        // Back out of both sheets, then the product's SKU sheet opens again.
        ((ECCouponDialogFragment) fm.findFragmentByTag("live_coupon_list")).getDialog().onBackPressed();
        sheet.getDialog().onBackPressed();
        await(() -> fm.findFragmentByTag("live_coupon_list") == null && fm.findFragmentByTag("ec_sku_dialog") == null);
        // The sku page is reopened on the same activity through LiveCommercePages.open rather than
        // a new intent.
        com.bytedance.android.livesdk.livecommerce.broadcast.LiveCommercePages.open(activity, "sku");
        ECSkuDialogFragment again = sheet();

        // The coupon sheet lists "8 off 45" as claimed: picking it there sends it with the order.
        CouponItemView pick = (CouponItemView) couponSheet(again, R.id.coupon_list_apply_view, 1).getChildAt(0);
        assertEquals("8 off 45", pick.<android.widget.TextView>findViewById(R.id.ec_coupon_title).getText().toString());
        // Buy is pressed right after picking, with no wait, and the order still carries
        // coupon_id=1.
        pick.getApplyButton().performClick();
        again.getSkuSelectorContainer().performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("sslocal://order?order_id=o1&price=1990&source_page=&coupon_id=1",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theSkuPageWhoseProductAnswersDuringATurnShowsItsSheet() throws Exception {
        // The backend answers the product only after the turn.
        synchronized (server.commerce) {
            start("p1");
            // The activity field is reassigned because recreate replaces the instance, and sheet
            // looks fragments up through this field.
            activity = room.recreate().get();
        }
        assertEquals("Wool scarf", sheet().getSkuInfo().productName);
    }

    @Test
    public void bothSheetsStayOpenAfterATurnWithThePickedSkuAndTheClaimedCoupon() throws Exception {
        server.commerce.addSku("p1", "blue", 3, 2590);
        server.commerce.addProductCoupon("pp1", "m8", "8 off 45", 10);
        ECSkuDialogFragment sheet = open("p1");
        // Child 0 of a spec row is not a choice, so child 2 is the row's second choice, blue,
        // restocked to 3 just above.
        sheet.getSkuItemGroupLayout().getSkuItemLayoutList().get(0).getChildAt(2).performClick();
        CouponItemView claim = (CouponItemView) couponSheet(sheet, R.id.coupon_list_view, 1).getChildAt(0);
        claim.getApplyButton().performClick();
        await(() -> activity.getString(R.string.ec_coupon_item_applied).equals(claim.getApplyButton().getText().toString()));
        // After the turn both sheets come back: the SKU sheet keeps blue and the coupon sheet is
        // found again under its tag.
        activity = room.recreate().get();
        ECSkuDialogFragment again = sheet();
        assertEquals("blue", again.getSkuItemGroupLayout().getSkuId());
        // Back closes the coupon sheet over it; Buy now orders the picked SKU with the coupon.
        androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
        ((ECCouponDialogFragment) fm.findFragmentByTag("live_coupon_list")).getDialog().onBackPressed();
        await(() -> fm.findFragmentByTag("live_coupon_list") == null);
        again.getSkuSelectorContainer().performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Blue's price of 2590 and the claimed coupon both go with the order.
        assertEquals("sslocal://order?order_id=o1&price=2590&source_page=&coupon_id=1", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aCouponClaimedInTheCouponSheetAfterATurnGoesWithTheOrder() throws Exception {
        server.commerce.addProductCoupon("pp1", "m9", "3 off 10", 10);
        server.commerce.addProductCoupon("pp1", "m8", "8 off 45", 10);
        // Only the coupon sheet is opened before the turn; nothing is claimed yet.
        couponSheet(open("p1"), R.id.coupon_list_view, 2);
        activity = room.recreate().get();
        ECSkuDialogFragment again = sheet();
        // The restored coupon sheet is a new fragment instance, so its list is looked up again and
        // awaited.
        ECCouponDialogFragment coupons = (ECCouponDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("live_coupon_list");
        LinearLayout list = coupons.requireView().findViewById(R.id.coupon_list_view);
        await(() -> list.getChildCount() == 2);
        CouponItemView claim = (CouponItemView) list.getChildAt(1);
        claim.getApplyButton().performClick();
        await(() -> activity.getString(R.string.ec_coupon_item_applied).equals(claim.getApplyButton().getText().toString()));
        again.getSkuSelectorContainer().performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("sslocal://order?order_id=o1&price=1990&source_page=&coupon_id=1", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aSkuSoldOutMeanwhileIsNotOrdered() throws Exception {
        ECSkuDialogFragment sheet = open("p1");
        // Another viewer took the last red ones after the sheet opened.
        server.commerce.addSku("p1", "red", 0, 1990);
        sheet.getSkuSelectorContainer().performClick();
        await(() -> "Sold out, pick another".equals(ShadowToast.getTextOfLatestToast()));
        // getNextStartedActivity returns null when no activity was started, so no order page
        // opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No unit was taken: red's stock stays at 0.
        assertEquals(0, server.commerce.skuStock("p1", "red"));
    }
}

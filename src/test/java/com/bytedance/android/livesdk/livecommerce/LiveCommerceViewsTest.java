/*
 * Robolectric tests that drive the live-commerce widgets directly inside a bare AppCompatActivity:
 * the flash-sale dialog, the product bubble, a bottom-sheet page subclass, the coupon card and
 * layouts, and the shared countdown dispatcher. setUp builds the activity first and then
 * initializes Fresco against its application context, so image-bearing views can inflate. The idle
 * helper advances the main looper's virtual clock, so posted animations, transactions and timers
 * run without real waiting. Checks read views by resource id and public fields on the widgets. Two
 * tests reach the same ECLivePromotionManager singleton, one for closeAll and one for the
 * countdown dispatcher.
 */
package com.bytedance.android.livesdk.livecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.android.livesdk.R;
import com.bytedance.android.livesdk.livecommerce.base.ECBaseDialogFragment;
import com.bytedance.android.livesdk.livecommerce.base.ECBaseViewModel;
import com.bytedance.android.livesdk.livecommerce.dialog.ECFlashPromotionDialog;
import com.bytedance.android.livesdk.livecommerce.model.CampaignInfo;
import com.bytedance.android.livesdk.livecommerce.model.CouponInfo;
import com.bytedance.android.livesdk.livecommerce.model.PromotionInfo;
import com.bytedance.android.livesdk.livecommerce.view.ECHostDistributeCouponStatusLayout;
import com.bytedance.android.livesdk.livecommerce.view.ECHostNetErrorLayoutImpl;
import com.bytedance.android.livesdk.livecommerce.view.ECHostNoCouponLayoutImpl;
import com.bytedance.android.livesdk.livecommerce.view.ECPriceView;
import com.bytedance.android.livesdk.livecommerce.view.bubble.PromotionBubbleView;
import com.bytedance.android.livesdk.livecommerce.view.countdown.CountdownDispatcher;
import com.bytedance.android.livesdk.livecommerce.view.coupon.CouponStatusView;
import com.bytedance.android.livesdk.livecommerce.view.coupon.ECNewCouponLayout;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveCommerceViewsTest {
    /**
     * Rebuilt by setUp before each test, so no widget outlives its test's activity.
     */
    private AppCompatActivity activity;

    /** A commerce bottom-sheet page as broadcast/iron pages subclass it. */
    public static class CouponPage extends ECBaseDialogFragment<ECBaseViewModel> {
        /**
         * Set by the test to make isDismissBlocked report true, which must keep the page open on a
         * backdrop tap.
         */
        boolean blocked;
        /**
         * Counts onClose calls so the test can tell which pages closeAll reached.
         */
        int closes;

        @Override
        public void onClose() {
            // Counted before delegating, so the base class's close handling still runs after the
            // count.
            closes++;
            super.onClose();
        }

        @Override
        public int getLayoutId() {
            // The no-coupon layout gives the page a view to inflate; its contents are not checked.
            return R.layout.ttlive_ec_no_coupon;
        }

        @Override
        public boolean isDismissBlocked() {
            // Read by the base class when the backdrop is tapped; the test flips it between taps.
            return blocked;
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Test mode is set before Fresco.initialize, so Fresco's native-library loading goes
        // through SoLoader in test mode.
        SoLoader.setInTestMode();
        Fresco.initialize(activity.getApplicationContext());
    }

    /**
     * Runs every main-looper task due within ms of virtual time; idle(0) runs only tasks already
     * due, such as a pending show or fragment transaction.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Builds a coupon whose status, remaining count and distributable flag vary per case; metaId
     * m1 and shopId s1 are what the distribute click must carry in its bundle.
     */
    private static CouponInfo coupon(int status, int remaining, boolean distributable) {
        CouponInfo coupon = new CouponInfo();
        coupon.title = "10 off 100";
        coupon.priceType = 1;
        coupon.priceValue = "10";
        coupon.totalCount = "50";
        coupon.remainingCount = remaining;
        coupon.status = status;
        coupon.distributable = distributable;
        coupon.metaId = "m1";
        coupon.shopId = "s1";
        coupon.couponType = 3;
        return coupon;
    }

    @Test
    public void flashSalePopupBuysOrCloses() {
        ECFlashPromotionDialog dialog = new ECFlashPromotionDialog(activity);
        PromotionInfo promotion = new PromotionInfo();
        promotion.text = "https://shop.example/item/1";
        dialog.promotion = promotion;
        List<String> events = new ArrayList<>();
        // The buy listener records the URL it receives. The close listener dismisses the dialog
        // itself, so the last assertion sees it hidden.
        dialog.onBuyListener = (url, d) -> events.add("buy " + url);
        dialog.onCloseListener = d -> {
            events.add("close");
            d.dismiss();
        };
        dialog.show();
        idle(0);
        // Read after idle(0) so the window attributes set during show have been applied.
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, dialog.getWindow().getAttributes().width);
        // The URL handed to the buy listener is the promotion's text field set above.
        dialog.actionView.performClick();
        assertEquals("buy https://shop.example/item/1", events.get(0));
        dialog.findViewById(R.id.ec_flash_close).performClick();
        assertEquals("close", events.get(1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void productBubbleShowsPromotionAndCampaignPrice() {
        PromotionBubbleView bubble = new PromotionBubbleView(activity);
        PromotionInfo promotion = new PromotionInfo();
        promotion.label = "Wool scarf";
        promotion.priceText = "19.9";
        promotion.promotionImageUrl = "http://localhost/img/p1.png";
        promotion.sort = 3;
        bubble.setPromotion(promotion);
        bubble.setArrowOffset(40);
        assertEquals("Wool scarf", ((TextView) bubble.findViewById(R.id.ec_bubble_title)).getText().toString());
        ECPriceView price = bubble.findViewById(R.id.ec_bubble_price);
        // The price view prefixes the yuan sign: priceText 19.9 reads as ¥19.9.
        assertEquals("¥19.9", price.getText().toString());
        assertEquals(View.GONE, bubble.findViewById(R.id.ec_bubble_icon).getVisibility());
        // The sort value 3 fills the rank string's format argument.
        assertEquals(activity.getString(R.string.ttlive_ec_bubble_rank, 3), ((TextView) bubble.findViewById(R.id.ec_text_subtitle)).getText().toString());

        // Campaign windows are set relative to the wall clock. The first ended 10 s ago, so the
        // price stays 19.9. The second started 10 s ago and runs 60 s more, so the bubble switches
        // to 9.9.
        long now = System.currentTimeMillis();
        CampaignInfo over = new CampaignInfo();
        over.startTime = now - 20_000;
        over.endTime = now - 10_000;
        over.priceText = "9.9";
        bubble.setCampaignInfo(over);
        assertEquals("¥19.9", price.getText().toString());
        CampaignInfo running = new CampaignInfo();
        running.startTime = now - 10_000;
        running.endTime = now + 60_000;
        running.priceText = "9.9";
        bubble.setCampaignInfo(running);
        assertEquals("¥9.9", price.getText().toString());

        // Rebinding with sort 0 hides the rank subtitle instead of showing a rank.
        promotion.sort = 0;
        bubble.setPromotion(promotion);
        assertEquals(View.GONE, bubble.findViewById(R.id.ec_text_subtitle).getVisibility());
    }

    @Test
    public void bottomSheetPageClosesOnBackdropTapUnlessBlocked() {
        CouponPage page = new CouponPage();
        page.show(activity.getSupportFragmentManager(), "coupons");
        // show only commits a transaction; idle(0) runs it so the view model and views exist
        // before the checks.
        idle(0);
        assertTrue(page.isShowing());
        assertTrue(page.viewModel != null);
        // A tap on the content keeps the page open; a tap on the backdrop closes it after the slide.
        page.contentView.performClick();
        // Each tap is followed by 300 ms of looper time so a close that slides out has finished
        // before isShowing is read.
        idle(300);
        assertTrue(page.isShowing());
        // With blocked set, a backdrop tap is ignored; clearing it lets the same tap close the
        // page.
        page.blocked = true;
        page.container.performClick();
        idle(300);
        assertTrue(page.isShowing());
        page.blocked = false;
        page.container.performClick();
        idle(300);
        assertFalse(page.isShowing());
        // The page's view model toasts are shown.
        CouponPage second = new CouponPage();
        second.show(activity.getSupportFragmentManager(), "coupons2");
        idle(0);
        // Setting the view model's toast LiveData is enough for the page to show the toast.
        second.viewModel.getToastMessage().setValue("Coupon sent");
        assertEquals("Coupon sent", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Closing the room's pages reaches only the page still open.
        ECLivePromotionManager.getInstance().closeAll();
        // The first page closed through the backdrop tap without onClose running, so its count
        // stays 0; the open page counts 1.
        assertEquals(0, page.closes);
        assertEquals(1, second.closes);
    }

    @Test
    public void couponCardsDistributeAndShowSoldOutOrUnavailable() {
        CouponStatusView card = new CouponStatusView(activity);
        List<Bundle> clicks = new ArrayList<>();
        // getShopId returns null, yet the bundle's shop_id is expected to be s1, the coupon's own
        // shop.
        card.setDepend(new CouponStatusView.CouponDepend() {
            @Override
            public void onEndGuideShown(View endGuideStatusView) {
            }

            @Override
            public void onDistributeCoupon(Bundle bundle, boolean isShopCoupon, int couponType) {
                clicks.add(bundle);
            }

            @Override
            public String getShopId() {
                return null;
            }
        });
        // Status 0, 20 remaining and distributable: the card shows the remaining count and a
        // distribute button.
        card.bindCoupon(coupon(0, 20, true));
        assertEquals(activity.getString(R.string.ttlive_ec_coupon_remaining, 20), ((TextView) card.findViewById(R.id.ec_coupon_remaining)).getText().toString());
        ECHostDistributeCouponStatusLayout status = card.findViewById(R.id.ec_coupon_distribute_status);
        assertEquals(activity.getString(R.string.ttlive_ec_coupon_distribute), status.getButton().getText().toString());
        status.getButton().performClick();
        assertEquals("m1", clicks.get(0).getString("meta_id"));
        assertEquals("s1", clicks.get(0).getString("shop_id"));

        // The same coupon with 0 remaining relabels the same button as sold out.
        card.bindCoupon(coupon(0, 0, true));
        assertEquals(activity.getString(R.string.ttlive_ec_coupon_sold_out), status.getButton().getText().toString());

        ECNewCouponLayout layout = new ECNewCouponLayout(activity);
        layout.bind(coupon(0, 5, false));
        // A coupon that is not distributable is dimmed to alpha 0.6; binding a distributable one
        // restores full opacity.
        assertEquals(0.6f, layout.findViewById(R.id.ec_new_coupon_layout).getAlpha(), 0.001f);
        layout.bind(coupon(0, 5, true));
        assertEquals(1f, layout.findViewById(R.id.ec_new_coupon_layout).getAlpha(), 0.001f);

        // Empty state: a notice and a bind button; network error: tapping the message retries.
        ECHostNoCouponLayoutImpl empty = new ECHostNoCouponLayoutImpl(activity);
        List<String> taps = new ArrayList<>();
        empty.setBindCouponClickListener(() -> taps.add("bind"));
        empty.setBindNotice("No coupons in this room");
        assertEquals("No coupons in this room", ((TextView) empty.findViewById(R.id.ec_no_coupon_title)).getText().toString());
        // A tap on the subtitle fires the bind listener.
        empty.findViewById(R.id.ec_no_coupon_subtitle).performClick();
        ECHostNetErrorLayoutImpl error = new ECHostNetErrorLayoutImpl(activity);
        error.setOnRetryClickListener(v -> taps.add("retry"));
        // findTextView returns the message view, whose click fires the retry listener.
        error.findTextView().performClick();
        // The list also checks order: bind was tapped before retry.
        assertEquals(java.util.Arrays.asList("bind", "retry"), taps);
    }

    @Test
    public void countdownTicksEverySecondAndDropsFinishedObservers() {
        // The dispatcher is a field of the singleton, so its observers and running state are
        // shared with every user of the manager.
        CountdownDispatcher dispatcher = ECLivePromotionManager.getInstance().countdownDispatcher;
        List<Long> ticks = new ArrayList<>();
        // The return value says whether to keep observing: add returns true, so this is true after
        // ticks 1 and 2 and false on tick 3, which drops the observer.
        CountdownDispatcher.TickObserver observer = time -> ticks.add(time) && ticks.size() < 3;
        dispatcher.start();
        dispatcher.addListener(observer);
        // Five seconds of virtual time would give five ticks at one per second; dropping the
        // observer after its third caps the count at 3.
        for (int i = 0; i < 5; i++) {
            idle(1000);
        }
        dispatcher.stop();
        assertEquals(3, ticks.size());
    }
}

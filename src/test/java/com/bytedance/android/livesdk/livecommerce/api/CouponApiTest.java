/*
 * Robolectric tests of CouponApi against a backend seeded in setUp with two products and one
 * coupon in room 100, whose start() address becomes the API base URL. The await helper blocks on a
 * bolts Task and returns its result. Tests that expect failure wait themselves and read isFaulted
 * and getError instead. Each test checks both the parsed responses and the raw request strings the
 * server recorded, and tearDown shuts the server down.
 */
package com.bytedance.android.livesdk.livecommerce.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.android.livesdk.config.LiveConfigSettingKeys;
import com.bytedance.android.livesdk.livecommerce.api.model.CreateOrderResponse;
import com.bytedance.android.livesdk.livecommerce.api2.CouponListResponse;
import com.bytedance.android.livesdk.livecommerce.api2.PromotionPage;
import com.bytedance.android.livesdk.livecommerce.api2.ScreenshotResult;
import com.bytedance.android.livesdk.livecommerce.api2.UnpaidOrderResponse;
import com.bytedance.android.livesdk.livecommerce.promote.PromoteCounter;
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils;
import com.bytedance.android.livesdk.server.LiveBackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bolts.Task;

@RunWith(RobolectricTestRunner.class)
public class CouponApiTest {
    private final LiveBackendStandIn server = new LiveBackendStandIn();

    @Before
    public void setUp() throws Exception {
        // The scarf's price 1990 and stock 3 drive the order checks: two cost 3980 and leave one.
        server.commerce.addProduct("100", "p1", "Wool scarf", 1990, 3, false);
        server.commerce.addProduct("100", "p2", "Tea set", 5000, 10, true);
        server.commerce.addCoupon("100", "m1", "10 off 100", 50);
        // From here on CouponApi sends its requests to this server.
        LiveConfigSettingKeys.LIVE_API_BASE_URL.setValue(server.start());
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /**
     * Blocks the test thread until the task ends; only the result is returned, so failures are
     * checked through the task itself.
     */
    private static <T> T await(Task<T> task) throws InterruptedException {
        task.waitForCompletion();
        return task.getResult();
    }

    @Test
    public void enterRoomListsPromotionsAndOrderIsPlacedUnpaid() throws Exception {
        PromotionPage page = await(CouponApi.enterRoom("a1", null, "100", "{}", true));
        assertEquals(2, page.promotions.size());
        assertEquals("Wool scarf", page.promotions.get(0).title);
        // Two products were listed, and one of the two seeded products has its flag set and is
        // counted as promoted.
        assertEquals(2, PromoteCounter.total);
        assertEquals(1, PromoteCounter.promoteCount);
        assertEquals(2, LiveCommerceUtils.getCachedPromotions().size());
        // The enterRoom call is the first request recorded, with its first-enter flag in the
        // query.
        assertTrue(server.requests.get(0).contains("first_enter=true"));

        CreateOrderResponse order = await(CouponApi.request("order", new CreateOrderRequest("p1", "s1", 2, "a1", null, "100", "{}")));
        // 2 × 1990 = 3980.
        assertEquals(3980, order.totalPrice);
        assertEquals("unpaid", order.payStatus);
        assertFalse(server.commerce.isPaid(order.orderId));
        // The author request reports the order just placed as unpaid.
        UnpaidOrderResponse unpaid = await(CouponApi.request("author", new AuthorRequest("100", "a1", null)));
        assertEquals(order.orderId, unpaid.unpaidOrderId);

        // Only one scarf is left: ordering two fails with the backend's status.
        Task<CreateOrderResponse> tooMany = CouponApi.request("order", new CreateOrderRequest("p1", "s1", 2, "a1", null, "100", "{}"));
        tooMany.waitForCompletion();
        assertTrue(tooMany.isFaulted());
        // The fault is a CouponApi.ApiException carrying the backend's status code.
        assertEquals(40005, ((CouponApi.ApiException) tooMany.getError()).code);

        CouponListResponse coupons = await(CouponApi.request("coupons", new ProductListRequest("100", 0)));
        assertEquals("m1", coupons.coupons.get(0).couponMetaId);
        assertEquals(50, coupons.coupons.get(0).leftAmount);
    }

    @Test
    public void unknownRoomAndNotUploadedScreenshotFail() throws Exception {
        // Room 999 has no seeded products, so entering it faults.
        Task<PromotionPage> noShop = CouponApi.enterRoom("a1", null, "999", null, false);
        noShop.waitForCompletion();
        assertTrue(noShop.isFaulted());

        Task<ScreenshotResult> screenshot = CouponApi.request("shot", new ScreenshotUploadRequest("100", "tos-live/none", "1"));
        screenshot.waitForCompletion();
        // checkResult is false for a task that did not succeed.
        assertFalse(CouponApi.checkResult(screenshot));
        // A null parameter is left out of the request.
        assertFalse(server.requests.get(0).contains("entrance_info"));
    }
}

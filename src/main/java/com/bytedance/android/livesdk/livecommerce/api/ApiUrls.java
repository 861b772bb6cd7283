package com.bytedance.android.livesdk.livecommerce.api;

/**
 * Paths of the e-commerce backend, relative to the live API base URL
 * (LiveConfigSettingKeys.LIVE_API_BASE_URL).
 */
public final class ApiUrls {
    public static final String author = "/live/ecom/author/";
    public static final String config = "/live/ecom/config/";
    public static final String createOrder = "/live/ecom/order/create/";
    public static final String enterRoom = "/live/ecom/room/enter/";
    public static final String eventReport = "/live/ecom/event/report/";
    public static final String explainCard = "/live/ecom/explain/card/";
    public static final String search = "/live/ecom/search/";
    public static final String meta = "/live/ecom/coupon/meta/";
    public static final String productDetail = "/live/ecom/product/detail/";
    public static final String productList = "/live/ecom/product/list/";
    public static final String product = "/live/ecom/product/";
    public static final String productStatus = "/live/ecom/product/status/";
    public static final String promotionCard = "/live/ecom/promotion/card/";
    public static final String promotionDetail = "/live/ecom/promotion/detail/";
    public static final String promotionList = "/live/ecom/promotion/list/";
    public static final String promotionStatus = "/live/ecom/promotion/status/";
    public static final String roomInfo = "/live/ecom/room/info/";
    public static final String screenshotUpload = "/live/ecom/room/screenshot/";
    public static final String shopPromotions = "/live/ecom/shop/promotions/";
    public static final String sku = "/live/ecom/sku/";
    /** Image upload (multipart "file"); answers {"data":{"uri":...}}. */
    public static final String uploadImage = "/live/ecom/image/upload/";
    /** Creates a flash product in the room (BuyNowRequest). */
    public static final String buyNow = "/live/ecom/flash/create/";
    /** The room's per-product transaction details, paged (TransactionDetailsRequest). */
    public static final String transactionDetails = "/live/ecom/room/transactions/";

    /** Claims a product coupon (meta_id). */
    public static final String applyCoupon = "/live/ecom/coupon/apply/";
    /** The coupon an order of a promoted product uses. */
    public static final String couponOrder = "/live/ecom/coupon/order/";
    /** Checks a SKU before an order; answers the order page. */
    public static final String skuCheck = "/live/ecom/sku/check/";
    /** A product's coupons for the viewer. */
    public static final String productCoupons = "/live/ecom/product/coupons/";

    /** A viewer's "buy" in the product list. */
    public static final String confirm = "/live/ecom/order/confirm/";

    private ApiUrls() {
    }
}

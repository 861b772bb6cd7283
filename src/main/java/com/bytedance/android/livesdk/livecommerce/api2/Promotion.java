/*
 * Gson model of one promotion as the server sends it: identity, title and cover, price, stock and
 * sales counts, platform and link fields, plus nested presale, extra, author statistics, activity
 * and coupon data. compareOperateTime orders two promotions by the operate time their extra blocks
 * hold as a decimal string. A Robust patch hook is asked first and can replace that method's
 * result. selectedState is the only field without a serialized-name annotation.
 */
package com.bytedance.android.livesdk.livecommerce.api2;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;
import java.util.Map;

public final class Promotion extends BaseResponse2 {

    /**
     * Hot-patch hook passed to PatchProxy at the start of compareOperateTime.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("promotion_id")
    public String promotionId;
    @SerializedName("campaign")
    public boolean campaign;
    @SerializedName("product_id")
    public String productId;
    @SerializedName("shop_id")
    public String shopId;

    @SerializedName("title")
    public String title; // 商品标题
    @SerializedName("short_title")
    public String shortTitle;
    @SerializedName("cover")
    public String cover;
    @SerializedName("min_price")
    public int minPrice;
    @SerializedName("in_stock")
    public boolean inStock; // 商品是否库存
    @SerializedName("stock_num")
    public int stockNum;
    @SerializedName("sale_num")
    public int saleNum;
    @SerializedName("flash_type")
    public int flashType;
    @SerializedName("index")
    public int index;
    @SerializedName("status")
    public int status;
    @SerializedName("platform")
    public int platform;
    @SerializedName("apply_coupon")
    public int applyCoupon;
    @SerializedName("skip_style")
    public int skipStyle;
    @SerializedName("item_type")
    public String itemType;
    @SerializedName("platform_label")
    public String platformLabel;
    @SerializedName("app_type")
    public int appType;
    @SerializedName("app_url")
    public String appUrl;
    @SerializedName("detail_url")
    public String detailUrl;
    @SerializedName("order_url")
    public String orderUrl; // 订单链接
    @SerializedName("button_label")
    public String buttonLabel;
    @SerializedName("elastic_title")
    public String elasticTitle;
    @SerializedName("short_half_url")
    public String shortHalfUrl;
    @SerializedName("promotion_source")
    public List<String> promotionSource;
    @SerializedName("presale")
    public Presale presale;
    @SerializedName("flash_icon")
    public String flashIcon;
    @SerializedName("label_icon")
    public String labelIcon;
    @SerializedName("can_explain")
    public boolean canExplain;
    @SerializedName("extra")
    public ExtraInfo2 extra;
    @SerializedName("author_stat")
    public AuthorStat authorStat;
    @SerializedName("next_page")
    public String nextPage;
    @SerializedName("activity")
    public Activity2 activity;
    @SerializedName("coupons")
    public List<PromotionCoupon> coupons;
    @SerializedName("event_param")
    public Map<String, String> eventParam;
    public String selectedState;

    /**
     * Returns -1 if the other promotion's operate time is later than this one's, otherwise 1.
     */
    public final int compareOperateTime(final Promotion ref1) {
        // A supported patch result replaces the whole comparison below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ref1}, this, changeQuickRedirect, false, 34016);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }

        // If this extra, the other promotion or its extra is null, no times are compared and the
        // result is 1.
        if (this.extra != null && ref1 != null && ref1.extra != null) {
            long thisTime;
            long refTime;
            try {
                // A null operateTime counts as 0, e.g. this null against ref "500" gives 500 > 0
                // and so -1.
                thisTime = this.extra.operateTime == null ? 0L : Long.parseLong(this.extra.operateTime);
                refTime = ref1.extra.operateTime == null ? 0L : Long.parseLong(ref1.extra.operateTime);
            } catch (Exception e) {
                // Any unparsable time, such as "abc" or a value beyond the long range, makes the
                // comparison return 1.
                return 1;
            }
            // Only a strictly later ref time gives -1; equal times, e.g. both "100", fall through
            // to 1, so the body never returns 0.
            if (refTime > thisTime) {
                return -1;
            }
        }
        return 1;
    }

    public static final class AuthorStat {
        @SerializedName("user_num")
        public String userNum; // 成交用户累计数
        @SerializedName("order_num")
        public String orderNum; // 成功订单累计数
        @SerializedName("gmv")
        public String gmv; // 成交gmv
    }

    /**
     * operateTime is the string that compareOperateTime parses as a long.
     */
    public static final class ExtraInfo2 {
        @SerializedName("not_available_reason")
        public String reason;
        @SerializedName("show_notice")
        public String showNotice;
        @SerializedName("operate_time")
        public String operateTime;
        @SerializedName("coupon_min_price")
        public String couponMinPrice;  // 使用优惠券后的最优价
    }

    public static final class Activity2 {
        @SerializedName("activity_id")
        public int activityId;
        @SerializedName("activity_type")
        public int activityType; //活动类型
        @SerializedName("activity_icon")
        public String activityIcon; //活动icon
    }

    /**
     * Presale keeps its end, delivery and server times as longs in one block.
     */
    public static final class Presale {
        @SerializedName("end_time")
        public long endTime;
        @SerializedName("delivery_time")
        public long deliveryTime;
        @SerializedName("server_time")
        public long serverTime;
    }
}

/*
 * Gson response for a paged coupon list: the coupons, the current coupon id, paging state in
 * hasMore and page, an explanation text and a nested Extra of notice strings.
 */
package com.bytedance.android.livesdk.livecommerce.api2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CouponListResponse extends BaseResponse2 {
    @SerializedName("coupon_metas")
    public List<Coupon> coupons;
    @SerializedName("current_coupon_id")
    public String currentCouponId;
    @SerializedName("has_more")
    public boolean hasMore;
    @SerializedName("page")
    public int page;
    @SerializedName("coupon_explain")
    public String couponExplain;
    @SerializedName("extra")
    public Extra extra;

    /**
     * Groups a cipher text and several notice and toast texts; Gson leaves any of them null when
     * its key is absent.
     */
    public static final class Extra {
        @SerializedName("coupon_cipher_text")
        public String cipherText;
        @SerializedName("coupon_bind_notice")
        public String bindNotice;
        @SerializedName("coupon_detail_notice")
        public String detailNotice;
        @SerializedName("end_coupon_notice")
        public String endCouponNotice;
        @SerializedName("end_coupon_toast")
        public String endCouponToast;
    }
}

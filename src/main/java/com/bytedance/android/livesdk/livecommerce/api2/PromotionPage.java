/*
 * Gson response for the promotion page: the promotion list with total and flashTotal counts, the
 * current promotion id, product entries, an IM link, the author's reputation, room type, an extra
 * parameter string, and refresh gap and expiry times as longs. Three small nested types hold the
 * reputation, a coupon notice and the IM url.
 */
package com.bytedance.android.livesdk.livecommerce.api2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromotionPage extends BaseResponse2 {
    @SerializedName("promotions")
    public List<Promotion> promotions;
    @SerializedName("total")
    public int total;
    @SerializedName("flash_total")
    public int flashTotal;
    @SerializedName("extra")
    public ExtraNotice extra;
    @SerializedName("current_promotion_id")
    public String currentPromotionId;
    @SerializedName("entries")
    public List<ProductEntry> entries;
    @SerializedName("im")
    public ImConfig im;
    @SerializedName("author_reputation")
    public AuthorReputation authorReputation;
    @SerializedName("room_type")
    public int roomType;
    @SerializedName("extra_param")
    public String extraParam;
    @SerializedName("min_refresh_gap")
    public long minRefreshGap;
    @SerializedName("expire_time")
    public long expireTime;

    /**
     * Reputation pairs an int level with a double score and its display text.
     */
    public static final class AuthorReputation {
        @SerializedName("level")
        public int level;
        @SerializedName("score")
        public double score;
        @SerializedName("text")
        public String text;
    }

    public static final class ExtraNotice {
        @SerializedName("set_coupon_notice")
        public String setCouponNotice;
    }

    public static final class ImConfig {
        @SerializedName("url")
        public String url;
    }
}

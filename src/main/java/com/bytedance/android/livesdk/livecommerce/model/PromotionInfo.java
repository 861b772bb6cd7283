/*
 * Card model for a promotion, built on BaseCardModel, holding display text, prices, time fields,
 * source data, flags and nested campaign, activity, coupon and shop objects. Its four helpers read
 * only this object's fields: an enabled flag, a discount check and two status tests. isEnabled and
 * isDiscountEligible first ask the Robust patch proxy, whose supported result replaces their
 * bodies.
 */
package com.bytedance.android.livesdk.livecommerce.model;

import com.bytedance.android.livesdk.livecommerce.api2.ActivityInfo;
import com.bytedance.android.livesdk.livecommerce.model.CouponInfo;
import com.bytedance.android.livesdk.livecommerce.api2.PromotionItem;
import com.bytedance.android.livesdkapi.commerce.base.BaseCardModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;
import java.util.Map;

public class PromotionInfo extends BaseCardModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String promotionId;
    public String productId;
    public String shopId;
    public String category;
    public String subtitle;
    public String title;
    public String tip;
    public String coverUrl;
    public String text;
    public String dropPercent;
    public String discountThreshold;
    public String priceText;
    public String promotionImageUrl;
    public String entranceLabel;
    public int stock;
    public List<String> source;
    public String sourceId;
    public String sourceName;
    public String sourceType;
    public String startTime;
    public String endTime;
    public TimeStamps timeStamps;

    public boolean extra;
    public int index;
    public boolean checked;
    public String label;
    public Map<String, String> extraParams;
    public String pageUrl;
    /** A flash sale (seckill) is on for the promotion. */
    public boolean visible;
    /** "0" when the card shows over the full screen. */
    public String screenType;
    /** The promotion's banner picture. */
    public String bannerUrl;

    public CampaignInfo priceInfo;
    /**
     * A boxed Boolean, so besides true and false it can be null.
     */
    public Boolean available;
    public String enabledFlag;
    public int price;
    public String description;
    public int status;
    public int sort;
    public ActivityInfo anchor;
    public int state;
    public int level;


    public final boolean isEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33850);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        // Only the exact string "1" enables; null, "0" or " 1" all give false, and calling equals
        // on the literal keeps null from throwing.
        return "1".equals(enabledFlag);
    }

    /**
     * @return true if the drop percent divided by 100 is within the discount threshold and the state is 1;
     * false otherwise or if either value cannot be parsed
     */
    public final boolean isDiscountEligible() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33851);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        try {
            // Example: dropPercent "85" gives 0.85, which is within threshold "0.9", so the result
            // is state == 1; "95" gives 0.95 and falls to false. Dividing by 100.0f keeps the
            // fraction.
            if (Integer.parseInt(dropPercent) / 100.0f <= Float.parseFloat(discountThreshold)) {
                return 1 == state;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public final boolean isUpcoming() {
        // status 1 means upcoming and 4 means ended; other values, such as 2, satisfy neither
        // test.
        return status == 1;
    }

    public final boolean isEnded() {
        return status == 4;
    }

    public List<CouponInfo> items;
    public String linkUrl;
    public int rank;
    public int count;
    public int total;
    public int type;
    public PromotionItem shopInfo;
    public String imageUrl;
    public String icon;
    public String note;
}

package com.bytedance.android.livesdk.livecommerce.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import com.bytedance.android.live.base.model.shopping.UpdatedCampaignInfo;
import com.bytedance.android.livesdk.livecommerce.model.NotificationData;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.bytedance.android.livesdk.livecommerce.DialogHelper;
import com.bytedance.android.livesdk.livecommerce.api.CouponApi;
import com.bytedance.android.livesdk.livecommerce.api.EventReportRequest;
import com.bytedance.android.livesdk.livecommerce.api2.Campaign;
import com.bytedance.android.livesdk.livecommerce.api2.Coupon;
import com.bytedance.android.livesdk.livecommerce.api2.Promotion;
import com.bytedance.android.livesdk.livecommerce.api2.PromotionCoupon;
import com.bytedance.android.livesdk.livecommerce.model.CampaignInfo;
import com.bytedance.android.livesdk.livecommerce.model.CouponInfo;
import com.bytedance.android.livesdk.livecommerce.model.ProductGroup;
import com.bytedance.android.livesdk.livecommerce.model.PromotionData;
import com.bytedance.android.livesdk.livecommerce.api2.ExplainResponse;
import com.bytedance.android.livesdk.livecommerce.model.PromotionInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers of live shopping: the promotion cache, prices, time, sizes and toasts.
 */
public final class LiveCommerceUtils {
    private static volatile List<Promotion> cachedPromotions = Collections.emptyList();
    private static volatile String cachedExtraParam;

    /** Room theme: "day", "night" or "event". */
    public static volatile String theme = "day";
    /** Popup dialog style from the backend config: 2 (default), 6 or 8. */
    public static volatile int dialogType = 2;
    /** Bubble corner style: 0 small, 1 medium, 2 large. */
    public static volatile int bubbleRadiusStyle = 0;
    public static volatile boolean compactStyle;
    /** Coupon binding limit: 0 none, 1 enabled, 2 strict. */
    public static volatile int couponLimit;

    private LiveCommerceUtils() {
    }

    /** Applies the backend's live shopping config (theme, dialog_type, bubble_radius, compact_style, coupon_limit). */
    public static void applyConfig(java.util.Map<String, String> config) {
        if (config == null) {
            return;
        }
        if (config.containsKey("theme")) {
            theme = config.get("theme");
        }
        dialogType = parseInt(config.get("dialog_type"), dialogType);
        bubbleRadiusStyle = parseInt(config.get("bubble_radius"), bubbleRadiusStyle);
        compactStyle = "1".equals(config.get("compact_style")) || compactStyle && !config.containsKey("compact_style");
        couponLimit = parseInt(config.get("coupon_limit"), couponLimit);
    }

    private static int parseInt(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static boolean isDayTheme() {
        return "day".equals(theme);
    }

    public static boolean isNightTheme() {
        return "night".equals(theme);
    }

    public static boolean isEventTheme() {
        return "event".equals(theme);
    }

    public static boolean isDialogTypeSix() {
        return dialogType == 6;
    }

    public static boolean isDialogTypeEight() {
        return dialogType == 8;
    }

    public static boolean shouldUseCompactStyle() {
        return compactStyle;
    }

    public static boolean useLargeBubbleRadius() {
        return bubbleRadiusStyle == 2;
    }

    public static boolean useMediumBubbleRadius() {
        return bubbleRadiusStyle == 1;
    }

    public static boolean isCouponLimitEnabled() {
        return couponLimit == 1;
    }

    public static boolean isCouponLimitStrict() {
        return couponLimit == 2;
    }

    /** Keeps the room's latest promotions and their extra parameter for the views that show them. */
    public static void cachePromotions(List<Promotion> promotions, String extraParam) {
        cachedPromotions = promotions == null ? Collections.emptyList() : new ArrayList<>(promotions);
        cachedExtraParam = extraParam;
    }

    public static List<Promotion> getCachedPromotions() {
        return cachedPromotions;
    }

    public static String getCachedExtraParam() {
        return cachedExtraParam;
    }

    /** Cents to yuan text: 1990 gives "19.9", 2000 gives "20". */
    public static String formatPrice(int cents) {
        if (cents % 100 == 0) {
            return String.valueOf(cents / 100);
        }
        String text = String.format(Locale.US, "%.2f", cents / 100.0);
        return text.endsWith("0") ? text.substring(0, text.length() - 1) : text;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** Current time in seconds. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Milliseconds past the last whole second: 12350 gives 350. */
    public static long millisOfSecond(long millis) {
        return millis % 1000;
    }

    public static int dip2Px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2Px(context, dp);
    }

    public static void showToast(Context context, String text) {
        if (context != null && text != null && !text.isEmpty()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /** The host is the main app (not the lite or large-layout flavours). */
    public static boolean isMainApp() {
        return true;
    }

    public static boolean isLiteApp() {
        return false;
    }

    public static boolean isLargeLayoutApp() {
        return false;
    }

    /** Whether an input gives up its focus once the keyboard is closed by the code. */
    public static boolean shouldClearInputFocus() {
        return true;
    }

    public static String getString(Context context, int resId) {
        return context == null ? "" : context.getString(resId);
    }

    public static boolean isSoftInputActive(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && view != null && imm.isActive(view);
    }

    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** A backend coupon meta as the coupon cards show it; null without a meta. */
    public static CouponInfo toCouponInfo(Coupon coupon) {
        if (coupon == null) {
            return null;
        }
        CouponInfo info = new CouponInfo();
        info.metaId = coupon.couponMetaId;
        info.title = coupon.whatCoupon;
        info.subtitle = coupon.shopName;
        info.priceType = coupon.isFixedType() ? 1 : 0;
        info.priceValue = formatPrice(coupon.credit);
        info.priceText = coupon.typeString;
        info.totalCount = String.valueOf(coupon.totalAmount);
        info.remainingCount = coupon.leftAmount;
        info.status = coupon.status;
        info.distributable = coupon.isShow == 1;
        info.isShow = coupon.isShow;
        info.shopId = coupon.shopId;
        info.couponType = coupon.type;
        return info;
    }

    /** The room is shown in landscape (game rooms); not in this host. */
    public static boolean isLandscape() {
        return false;
    }

    /** Button styles of the host flavours: stroke, the live app's, or the default filled one. */
    public static boolean isStrokeStyle() {
        return false;
    }

    public static boolean isTtLiveStyle() {
        return false;
    }

    public static boolean useSmallCorner() {
        return false;
    }

    /** Whether a category name in a page url is url-encoded. */
    public static boolean shouldEncodeCategoryName() {
        return true;
    }

    /** A shown, non-dismissable-by-choice progress dialog with the message. */
    public static Dialog showProgressDialog(Context context, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /** The bubble sits a little higher when the room shows a bottom bar above the entrance; not in this host. */
    public static boolean needsTopOffset() {
        return false;
    }

    /** A backend promotion as the bubbles and dialogs show it; null without a promotion. */
    public static PromotionInfo toPromotionInfo(Promotion promotion) {
        if (promotion == null) {
            return null;
        }
        PromotionInfo info = new PromotionInfo();
        info.promotionId = promotion.promotionId;
        info.productId = promotion.productId;
        info.shopId = promotion.shopId;
        info.title = promotion.title;
        info.label = TextUtils.isEmpty(promotion.shortTitle) ? promotion.title : promotion.shortTitle;
        info.price = promotion.minPrice;
        info.priceText = formatPrice(promotion.minPrice);
        info.stock = promotion.stockNum;
        info.coverUrl = promotion.cover;
        info.promotionImageUrl = promotion.cover;
        info.bannerUrl = promotion.cover;
        info.sourceId = promotion.flashIcon;
        info.sourceName = promotion.platformLabel;
        info.source = promotion.promotionSource;
        info.sort = promotion.index;
        info.status = promotion.status;
        info.visible = promotion.campaign;
        info.pageUrl = promotion.detailUrl;
        info.text = promotion.detailUrl;
        info.entranceLabel = promotion.buttonLabel;
        info.extraParams = promotion.eventParam;
        info.cardId = promotion.productId;
        if (promotion.coupons != null) {
            info.items = new ArrayList<>();
            for (PromotionCoupon coupon : promotion.coupons) {
                CouponInfo couponInfo = new CouponInfo();
                couponInfo.metaId = coupon.metaId;
                couponInfo.title = coupon.title;
                couponInfo.priceText = coupon.priceText;
                info.items.add(couponInfo);
            }
        }
        return info;
    }

    /** Opens the promotion's detail page. */
    public static void openPromotion(Context context, PromotionInfo promotionInfo) {
        if (promotionInfo != null) {
            DialogHelper.openUrl(context, promotionInfo.pageUrl);
        }
    }

    /** Reports a viewer's tap on a promotion (event type 2) to the e-commerce backend. */
    public static void reportPromotionClick(String roomId, String anchorId, String source, String position, String target,
            PromotionInfo promotionInfo, boolean fromBubble) {
        if (promotionInfo != null) {
            CouponApi.request("ttlive_promotion_click", new EventReportRequest(roomId, 2, anchorId, null, promotionInfo.promotionId, null));
        }
    }

    /** Seller id as the events carry it. */
    public static long toSellerId(long sellerId) {
        return sellerId;
    }

    /** A start time in milliseconds as the events carry it: seconds. */
    public static long formatId(long startTimeMillis) {
        return startTimeMillis / 1000;
    }

    /** A campaign runs at the server time (seconds) when it has started and not ended. */
    public static boolean isCampaignValid(Campaign campaign, long serverTime) {
        return campaign != null && campaign.startTime <= serverTime && serverTime < campaign.endTime;
    }

    public static CampaignInfo toCampaignInfo(Campaign campaign, long serverTime) {
        CampaignInfo info = new CampaignInfo();
        info.startTime = campaign.startTime * 1000;
        info.endTime = campaign.endTime * 1000;
        info.priceText = formatPrice(campaign.price);
        return info;
    }

    /** Card taps open the product page with the source page added (rather than the plain promotion page). */
    public static boolean isCardRoutingEnabled() {
        return true;
    }

    /** Opens a card's link (count and sources go with it to the page's host). */
    public static void openCardLink(Context context, int count, List<String> source, String url, android.os.Bundle extra) {
        DialogHelper.openUrl(context, url);
    }

    public static void openCardLinkLegacy(Context context, PromotionInfo promotionInfo) {
        openPromotion(context, promotionInfo);
    }

    /**
     * Height for a page's loading state: the content's measured height (times factor), or before
     * layout the sheet's share (ratio) of the screen.
     */
    public static int calculateHeight(Context context, int measuredHeight, float ratio, float factor) {
        if (measuredHeight > 0) {
            return (int) (measuredHeight * factor);
        }
        return (int) (ScreenUtils.getScreenHeight(context) * ratio * factor);
    }

    /** SKU-dependent coupon tags and prices are hidden (a host flavour); not in this host. */
    public static boolean isSkuHidden() {
        return false;
    }

    /** Product pictures open the full-screen gallery on a tap. */
    public static boolean isClickEnabled() {
        return true;
    }

    /** The host flavours a container page is told about (app_name). */
    public static boolean isDouyin() {
        return isMainApp();
    }

    public static boolean isHuoshan() {
        return false;
    }

    public static boolean isToutiao() {
        return false;
    }

    public static boolean isXigua() {
        return false;
    }

    /**
     * A campaign update of a room message (times in seconds) as the countdown shows it (times in
     * milliseconds); null without one.
     */
    public static NotificationData convertCampaign(UpdatedCampaignInfo campaign, long timestamp) {
        if (campaign == null) {
            return null;
        }
        NotificationData data = new NotificationData();
        data.text = campaign.label;
        data.startTime = campaign.startTime * 1000;
        data.endTime = campaign.endTime * 1000;
        return data;
    }

    /** Opens a page by its scheme (an order page, say); nothing when no app takes it. */
    public static void openScheme(Context context, String scheme) {
        if (context == null || scheme == null || scheme.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No page for this scheme in the host.
        }
    }

    /**
     * A promotion as the SKU sheet opens it (its SKUs load in the sheet); promoted (its coupons
     * go with the order) when it carries coupons. Null without a promotion.
     */
    public static PromotionData promotionInfoToPromotionData(PromotionInfo info) {
        if (info == null) {
            return null;
        }
        PromotionData data = new PromotionData();
        data.promotionId = info.promotionId;
        data.productId = info.productId;
        data.shopId = info.shopId;
        data.productName = info.title;
        data.productImage = info.coverUrl;
        data.price = info.priceText;
        data.priceCents = info.price;
        data.queryParams = info.extraParams;
        data.enabledFlag = info.enabledFlag == null ? "" : info.enabledFlag;
        data.tags = info.items;
        if (info.items != null && !info.items.isEmpty()) {
            data.type = 1;
            data.couponMetaId = info.items.get(0).metaId;
            data.couponType = info.items.get(0).couponType;
        }
        return data;
    }

    /** The shop features of the product list (author reputation card and the like) are on. */
    public static boolean isEnabled() {
        return true;
    }

    /** Opens a page of the host app (an order page, say); count and label go with the host's routing. */
    public static void openUrlInApp(Context context, int count, String label, String url) {
        openScheme(context, url);
    }

    /** The room's live figures as the data row above the anchor's list; null without any. */
    public static ProductGroup explainResponseToProductGroup(ExplainResponse response) {
        if (response == null || response.items == null) {
            return null;
        }
        ProductGroup group = new ProductGroup();
        group.code = response.statExplain;
        group.items = new ArrayList<>();
        for (ExplainResponse.Stat stat : response.items) {
            // A cell: the figure (unit, e.g. "12.5万") over its label (value).
            ProductGroup.Item item = new ProductGroup.Item();
            item.name = stat.type;
            item.value = stat.name;
            item.unit = stat.value;
            group.items.add(item);
        }
        return group;
    }

    /** The colour of a product row's tag (its text and outline). */
    public static int getTagTextColor(String tag) {
        return 0xFFFE2C55;
    }

    /** A product row's tag: an outlined rounded box in the tag's colour. */
    public static android.graphics.drawable.Drawable getTagBackground(Context context, String tag) {
        android.graphics.drawable.GradientDrawable drawable = new android.graphics.drawable.GradientDrawable();
        float density = context.getResources().getDisplayMetrics().density;
        drawable.setCornerRadius(2 * density);
        drawable.setStroke(Math.max(1, Math.round(density / 2)), getTagTextColor(tag));
        return drawable;
    }
}

/*
 * Static helpers that gather live-commerce tracking parameters and write them into analytics JSON
 * and product links. The parameter map comes from a provider reached through the
 * ECLivePromotionManager singleton's live service. getTrackingValue, getFollowStatus and
 * encodeTrackingJson all read that map, and getLiveListParams wraps encodeTrackingJson.
 * appendSourcePage edits the JSON held in a URL's ad_extra_data parameter and uses
 * replaceQueryParam to rebuild the query. Each method first consults the quickRedirect patch proxy
 * and returns the proxy's result instead when it reports the call supported.
 */
package com.bytedance.android.livesdk.livecommerce.events;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.android.livesdk.livecommerce.ECLivePromotionManager;
import com.bytedance.android.livesdk.livecommerce.model.PromotionInfo;
import com.bytedance.android.livesdkapi.service.commerce.TrackingParamsProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class TrackingUtils {
    /**
     * Shared patch redirect checked at the top of every method here; a supported proxy result
     * replaces the method's own logic.
     */
    public static ChangeQuickRedirect quickRedirect;

    private static Uri replaceQueryParam(Uri uri, String str, String str2) {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uri, str, str2}, null, changeQuickRedirect, true, 33272);
        if (proxy.isSupported) {
            return (Uri) proxy.result;
        } else if (str2 == null || TextUtils.isEmpty(uri.getQueryParameter(str))) {
            return uri;
        } else {
            Uri.Builder buildUpon = uri.buildUpon();
            // The query is cleared and rebuilt from the original names so that the other
            // parameters keep their order and repeated values.
            buildUpon.clearQuery();
            // getQueryParameterNames yields each name once, so a repeated target key collapses to
            // a single value: with a=1&k=x&k=y and k replaced by z, the result is a=1&k=z.
            for (String str3 : uri.getQueryParameterNames()) {
                if (!str3.equals(str)) {
                    for (String str4 : uri.getQueryParameters(str3)) {
                        buildUpon.appendQueryParameter(str3, str4);
                    }
                } else {
                    buildUpon.appendQueryParameter(str3, str2);
                }
            }
            return buildUpon.build();
        }
    }

    public static Bundle buildProductBundle(PromotionInfo promotionInfo) {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{promotionInfo}, null, changeQuickRedirect, true, 33271);
        if (proxy.isSupported) {
            return (Bundle) proxy.result;
        }
        Bundle bundle = new Bundle();
        // The bundle is filled only when stock is 2 or 3; any other value yields an empty Bundle,
        // never null.
        if (promotionInfo.stock == 2 || promotionInfo.stock == 3) {
            bundle.putInt("skip_style", promotionInfo.stock);
            bundle.putString("app_url", promotionInfo.linkUrl);
            bundle.putString("detail_url", promotionInfo.text);
            bundle.putString("item_type", promotionInfo.sourceName);
            bundle.putString("promotion_id", promotionInfo.promotionId);
            bundle.putString("product_id", promotionInfo.productId);
        }
        return bundle;
    }

    public static String getTrackingValue(String str) {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 33276);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        Map<String, String> trackingParams = getTrackingParams();
        if (trackingParams != null) {
            String str2 = trackingParams.get(str);
            // A missing map, a missing key and an empty value all end in the same empty-string
            // result.
            if (!TextUtils.isEmpty(str2)) {
                return str2;
            }
        }
        return "";
    }

    public static String appendSourcePage(String str, String str2) {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2}, null, changeQuickRedirect, true, 33267);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // An unrecognised click type still writes source_page, with an empty label.
        String str3 = "";
        if (TextUtils.equals(str2, "button")) {
            str3 = "live_confirm_button";
        } else if (TextUtils.equals(str2, "blank")) {
            str3 = "live_product_button";
        } else if (TextUtils.equals(str2, "card")) {
            str3 = "live_card_button";
        }
        try {
            Uri parse = Uri.parse(str);
            String queryParameter = parse.getQueryParameter("ad_extra_data");
            // A URL without ad_extra_data is returned as given instead of being rebuilt.
            if (queryParameter == null) {
                return str;
            }
            // An empty or non-JSON ad_extra_data value throws here, and the catch turns that into
            // an empty string rather than the original URL.
            JSONObject jSONObject = new JSONObject(queryParameter);
            jSONObject.put("source_page", str3);
            return replaceQueryParam(parse, "ad_extra_data", jSONObject.toString()).toString();
        } catch (Exception unused) {
            return "";
        }
    }

    public static HashMap<String, String> getTrackingParams() {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33275);
        if (proxy.isSupported) {
            return (HashMap) proxy.result;
        }
        // Inlined lookup of the tracking params provider from the promotion manager
        ECLivePromotionManager manager = ECLivePromotionManager.getInstance();
        // The manager's own patch hook is checked first, so a patched provider wins over the live
        // service's one.
        ChangeQuickRedirect managerRedirect = ECLivePromotionManager.quickRedirect;
        PatchProxyResult proxy2 = PatchProxy.proxy(new Object[0], manager, managerRedirect, false, 32519);
        TrackingParamsProvider provider;
        if (proxy2.isSupported) {
            provider = (TrackingParamsProvider) proxy2.result;
        } else if (manager.liveService != null) {
            provider = manager.liveService.getTrackingParamsProvider();
        } else {
            provider = null;
        }
        if (provider != null) {
            return provider.getTrackingParams();
        }
        // Null means no provider is reachable; getTrackingValue and encodeTrackingJson both check
        // for it and fall back to defaults.
        return null;
    }

    public static String getFollowStatus() {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33266);
        // Returns an empty string when the follow_status value is missing or empty.
        return proxy.isSupported ? (String) proxy.result : getTrackingValue("follow_status");
    }

    public static String encodeTrackingJson(String str) {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 33274);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            Map<String, String> trackingParams = getTrackingParams();
            if (trackingParams != null) {
                for (Map.Entry<String, String> entry : trackingParams.entrySet()) {
                    jSONObject.put(entry.getKey(), entry.getValue());
                }
            }
            // This put runs after the copy loop, so it overrides any enter_from value the provider
            // supplied.
            jSONObject.put("enter_from", "live");
            StringBuilder sb = new StringBuilder();
            ChangeQuickRedirect changeQuickRedirect2 = quickRedirect;
            // A separate patch hook can supply the enter_from_merge value in place of the map
            // lookup.
            PatchProxyResult proxy2 = PatchProxy.proxy(new Object[0], null, changeQuickRedirect2, true, 33269);
            sb.append(proxy2.isSupported ? (String) proxy2.result : getTrackingValue("enter_from_merge"));
            sb.append("_temai_");
            sb.append(getTrackingValue("enter_method"));
            // With enter_from_merge "homepage" and enter_method "click" the category is
            // "homepage_temai_click"; when both are missing it is just "_temai_".
            jSONObject.put("category_name", sb.toString());
            if (!TextUtils.isEmpty(str)) {
                jSONObject.put("carrier_type", str);
            }
            // The JSON is URI-encoded so it can be embedded directly as a query value.
            return Uri.encode(jSONObject.toString());
        } catch (Exception unused) {
            return "";
        }
    }

    public static String getLiveListParams() {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33270);
        // This is encodeTrackingJson with carrier_type fixed to live_list_card.
        return proxy.isSupported ? (String) proxy.result : encodeTrackingJson("live_list_card");
    }
}

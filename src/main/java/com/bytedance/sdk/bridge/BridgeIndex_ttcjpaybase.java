/*
 * Links the bridge call names a web page can use to H5Activity, and registers through reflection
 * which H5Activity method serves each name and how its arguments are laid out.
 * getSubscriberClassMap fills a name-to-class map. getSubscriberInfoMap looks up the class for one
 * name and calls putSubscriberInfoMap, which resolves every handler with getDeclaredMethod and
 * stores a BridgeMethod2 per name in that class's BridgeMethodMap. Both maps are static, so every
 * instance shares them and sees what earlier calls registered. A repeated registration replaces
 * entries by name instead of adding new ones.
 */
package com.bytedance.sdk.bridge;

import com.android.ttcjpaysdk.web.H5Activity;
import com.bytedance.sdk.bridge.model.IBridgeContext;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class BridgeIndex_ttcjpaybase implements SubscriberIndex {
    /**
     * Per handler class, the BridgeMethodMap of its registered bridge methods. putSubscriberInfo
     * adds to it, and getSubscriberInfoMap copies it out. It stays empty for a class until a name
     * that maps to that class is requested.
     */
    private static Map<Class<?>, BridgeMethodMap> sSubscriberInfoMap;
    /**
     * Maps a bridge name to the class that handles it; all 42 names here map to H5Activity.
     * getSubscriberInfoMap treats an empty map as "not yet filled".
     */
    private static Map<String, Class<?>> sClassNameMap;

    static {
        // Both maps are created in the static initializer, so they exist and are empty before any
        // instance method runs.
        sSubscriberInfoMap = new HashMap();
        sClassNameMap = new HashMap();
    }

    /**
     * Fills sClassNameMap with every bridge name this index knows. Calling it again puts the same
     * 42 keys with the same value, so the map's contents do not change.
     */
    private void getSubscriberClassMap() {
        try {
            // Each key must equal the name string given to putSubscriberInfo for the same handler
            // below. getSubscriberInfoMap uses the key only to find the class, and the method
            // registry is keyed by those strings.
            sClassNameMap.put("ttcjpay.deviceInfo", H5Activity.class);
            // The key's spelling is not tied to the Java method: "ttcjpay.closeWebview" is served
            // by closeWebView, as the registration below shows.
            sClassNameMap.put("ttcjpay.closeWebview", H5Activity.class);
            sClassNameMap.put("ttcjpay.CJModalView", H5Activity.class);
            sClassNameMap.put("ttcjpay.goH5", H5Activity.class);
            sClassNameMap.put("ttcjpay.setWebviewInfo", H5Activity.class);
            sClassNameMap.put("ttcjpay.disableDragBack", H5Activity.class);
            sClassNameMap.put("ttcjpay.CJUIComponent", H5Activity.class);
            sClassNameMap.put("ttcjpay.backBlock", H5Activity.class);
            sClassNameMap.put("ttcjpay.setVisible", H5Activity.class);
            sClassNameMap.put("ttcjpay.closeCallback", H5Activity.class);
            sClassNameMap.put("ttcjpay.pay", H5Activity.class);
            sClassNameMap.put("ttcjpay.goMerchant", H5Activity.class);
            sClassNameMap.put("ttcjpay.showLoading", H5Activity.class);
            sClassNameMap.put("ttcjpay.hideLoading", H5Activity.class);
            sClassNameMap.put("ttcjpay.openPage", H5Activity.class);
            sClassNameMap.put("ttcjpay.isAppInstalled", H5Activity.class);
            sClassNameMap.put("ttcjpay.openAppByScheme", H5Activity.class);
            sClassNameMap.put("ttcjpay.disableHistory", H5Activity.class);
            sClassNameMap.put("ttcjpay.sendNotification", H5Activity.class);
            sClassNameMap.put("ttcjpay.close", H5Activity.class);
            sClassNameMap.put("ttcjpay.request", H5Activity.class);
            sClassNameMap.put("ttcjpay.callHostApp", H5Activity.class);
            sClassNameMap.put("ttcjpay.notifyOrderResult", H5Activity.class);
            sClassNameMap.put("ttcjpay.encrypt", H5Activity.class);
            sClassNameMap.put("ttcjpay.decrypt", H5Activity.class);
            sClassNameMap.put("ttcjpay.login", H5Activity.class);
            sClassNameMap.put("ttcjpay.payInfo", H5Activity.class);
            sClassNameMap.put("ttcjpay.updatePayTypeInfo", H5Activity.class);
            sClassNameMap.put("ttcjpay.requestWXH5Payment", H5Activity.class);
            sClassNameMap.put("ttcjpay.supportFile", H5Activity.class);
            sClassNameMap.put("ttcjpay.setTitle", H5Activity.class);
            sClassNameMap.put("ttcjpay.authAlipay", H5Activity.class);
            sClassNameMap.put("ttcjpay.showToast", H5Activity.class);
            sClassNameMap.put("ttcjpay.switchBioPaymentState", H5Activity.class);
            sClassNameMap.put("ttcjpay.bioPaymentShowState", H5Activity.class);
            sClassNameMap.put("ttcjpay.prefetchData", H5Activity.class);
            sClassNameMap.put("ttcjpay.schemaCanOpen", H5Activity.class);
            sClassNameMap.put("ttcjpay.ocr", H5Activity.class);
            sClassNameMap.put("ttcjpay.sendLog", H5Activity.class);
            sClassNameMap.put("ttcjpay.sendMonitor", H5Activity.class);
            sClassNameMap.put("ttcjpay.loginAPI", H5Activity.class);
            sClassNameMap.put("ttcjpay.CJAuth", H5Activity.class);
        } catch (Exception e) {
        }

    }

    /**
     * Records one handler under its bridge name in the BridgeMethodMap of cls, creating that map
     * on the first method for the class so that all of a class's methods share one map. A second
     * call with the same name replaces the earlier BridgeMethod2, because addMethod puts into a
     * HashMap. The state and context strings are passed through unchanged; every call in this
     * class passes "protected" and "ASYNC".
     */
    private static void putSubscriberInfo(Class<?> cls, Method method, String name, String state, String context, BridgeParam2[] params) {
        // getDeclaredMethod also returns non-public methods, so the method is made accessible here
        // before it can be invoked reflectively later.
        method.setAccessible(true);
        BridgeMethodMap map;
        if (sSubscriberInfoMap.containsKey(cls)) {
            map = sSubscriberInfoMap.get(cls);
        } else {
            map = new BridgeMethodMap();
            sSubscriberInfoMap.put(cls, map);
        }
        // The params array must follow the Java parameter order of method, one descriptor per
        // parameter, because that is the only link between the descriptors and the method's
        // arguments.
        BridgeMethod2 bm = new BridgeMethod2(method, name, state, context, params);
        map.addMethod(name, bm);
    }

    /**
     * Copies every known bridge name into the caller's map, overwriting any keys it already has.
     * The private filler runs first on each call, so the result is complete even on the first use.
     * The caller gets its own entries, so later changes to its map do not alter sClassNameMap.
     */
    @Override
    public void getSubscriberClassMap(Map<String, Class<?>> map) {
        getSubscriberClassMap();
        map.putAll(sClassNameMap);
    }

    /**
     * Despite the parameter name, cls is a bridge name such as "ttcjpay.pay", not a class name.
     * For "ttcjpay.pay" the lookup gives H5Activity, all 42 of its handlers are registered, and
     * the caller's map receives H5Activity mapped to a BridgeMethodMap with 42 entries. For an
     * unknown name nothing new is registered, but whatever earlier calls registered is still
     * copied.
     */
    public void getSubscriberInfoMap(Map<Class<?>, BridgeMethodMap> map, String cls) {
        // Names are filled lazily, only while the map is empty; after the first fill, later calls
        // skip straight to the lookup.
        if (sClassNameMap.isEmpty()) {
            getSubscriberClassMap();
        }
        // Each call with a known name re-runs the whole reflective registration, which rebuilds
        // every BridgeMethod2 and replaces the old ones by name.
        if (sClassNameMap.containsKey(cls)) {
            putSubscriberInfoMap(sClassNameMap.get(cls));
        }
        // putAll copies references, so the caller's map and the static map share the same
        // BridgeMethodMap objects. It copies every class registered so far, not only the class for
        // cls.
        map.putAll(sSubscriberInfoMap);
    }

    /**
     * Registers all handlers of cls; only H5Activity is recognised, and any other class leaves the
     * maps untouched. Each lookup gives exact parameter types, and getDeclaredMethod searches only
     * methods declared on H5Activity itself, not inherited ones. In every descriptor array,
     * BridgeParam2(1) stands where the Java method takes IBridgeContext. The other descriptors
     * name a field with its type, default ("" for String, boxed 0 for int) and required set to
     * false.
     */
    public void putSubscriberInfoMap(Class<?> cls) {
        if (cls.equals(H5Activity.class)) {
            try {
                // deviceInfo takes only the context, so its array holds a single BridgeParam2(1)
                // and no named fields.
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("deviceInfo", IBridgeContext.class), "ttcjpay.deviceInfo", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(1)});
                // One String field "id" with default "" feeds the single String parameter of
                // closeWebView.
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("closeWebView", String.class), "ttcjpay.closeWebview", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(0, String.class, "id", "", false)});
                // The types in the descriptors match the getDeclaredMethod types position by
                // position (String, int, int, String, int). The int defaults are boxed with
                // Integer.valueOf(0) because defaultValue is an Object.
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("openModalView", String.class, int.class, int.class, String.class, int.class), "ttcjpay.CJModalView", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(0, String.class, "url", "", false), new BridgeParam2(0, int.class, "enable_animation", Integer.valueOf(0), false), new BridgeParam2(0, int.class, "fullpage", Integer.valueOf(0), false), new BridgeParam2(0, String.class, "background_color", "", false), new BridgeParam2(0, int.class, "show_loading", Integer.valueOf(0), false)});
                // All ten parameters are Strings, so even flag-like fields such as hide_status_bar
                // and hide_title_bar arrive as strings with default "", not as ints.
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("openH5", String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class), "ttcjpay.goH5", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(0, String.class, "title", "", false), new BridgeParam2(0, String.class, "url", "", false), new BridgeParam2(0, String.class, "hide_status_bar", "", false), new BridgeParam2(0, String.class, "background_color", "", false), new BridgeParam2(0, String.class, "status_bar_text_style", "", false), new BridgeParam2(0, String.class, "back_button_color", "", false), new BridgeParam2(0, String.class, "back_button_icon", "", false), new BridgeParam2(0, String.class, "title_text_color", "", false), new BridgeParam2(0, String.class, "title_bar_bg_color", "", false), new BridgeParam2(0, String.class, "hide_title_bar", "", false)});
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("setWebViewInfo", String.class), "ttcjpay.setWebviewInfo", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(0, String.class, "id", "", false)});
                // "ttcjpay.disableDragBack" reaches switchDragBack with one int field "disable",
                // defaulting to 0.
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("switchDragBack", int.class), "ttcjpay.disableDragBack", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(0, int.class, "disable", Integer.valueOf(0), false)});
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("gotoCJUIComponent", String.class, String.class, String.class, String.class, String.class), "ttcjpay.CJUIComponent", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(0, String.class, "id", "", false), new BridgeParam2(0, String.class, "merchant_id", "", false), new BridgeParam2(0, String.class, "app_id", "", false), new BridgeParam2(0, String.class, "uid", "", false), new BridgeParam2(0, String.class, "mid", "", false)});
                // Here "policy" is an int while "enable_animation" is a String, unlike
                // CJModalView, where enable_animation is an int. Each descriptor's type follows
                // this method's own signature, not the field name.
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("executeBackBlock", String.class, String.class, int.class, String.class, String.class, String.class), "ttcjpay.backBlock", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(0, String.class, "title", "", false), new BridgeParam2(0, String.class, "context", "", false), new BridgeParam2(0, int.class, "policy", Integer.valueOf(0), false), new BridgeParam2(0, String.class, "confirm", "", false), new BridgeParam2(0, String.class, "cancel", "", false), new BridgeParam2(0, String.class, "enable_animation", "", false)});
                // A method without parameters gets an empty array, BridgeParam2[0], rather than
                // null.
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("notifyWebViewVisibility"), "ttcjpay.setVisible", "protected", "ASYNC", new BridgeParam2[0]);
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("executeCloseAndCallback", String.class, String.class, String.class), "ttcjpay.closeCallback", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(0, String.class, "service", "", false), new BridgeParam2(0, String.class, "code", "", false), new BridgeParam2(0, String.class, "data", "", false)});
                // executePay(IBridgeContext, String) pairs with [context marker, "data"]; the
                // marker sits at index 0 because the context is the first Java parameter.
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("executePay", IBridgeContext.class, String.class), "ttcjpay.pay", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(1), new BridgeParam2(0, String.class, "data", "", false)});
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("goMerchant", String.class, String.class, String.class, String.class, String.class), "ttcjpay.goMerchant", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(0, String.class, "service", "", false), new BridgeParam2(0, String.class, "data", "", false), new BridgeParam2(0, String.class, "response", "", false), new BridgeParam2(0, String.class, "sign", "", false), new BridgeParam2(0, String.class, "sign_type", "", false)});
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("showLoading"), "ttcjpay.showLoading", "protected", "ASYNC", new BridgeParam2[0]);
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("hideLoading"), "ttcjpay.hideLoading", "protected", "ASYNC", new BridgeParam2[0]);
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("openPage", String.class, String.class), "ttcjpay.openPage", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(0, String.class, "goto_type", "", false), new BridgeParam2(0, String.class, "url", "", false)});
                // "ttcjpay.isAppInstalled" is served by getAppIsInstalled, with the context first
                // and then the String field "open_url".
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("getAppIsInstalled", IBridgeContext.class, String.class), "ttcjpay.isAppInstalled", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(1), new BridgeParam2(0, String.class, "open_url", "", false)});
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("openAppByScheme", IBridgeContext.class, String.class), "ttcjpay.openAppByScheme", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(1), new BridgeParam2(0, String.class, "app_scheme", "", false)});
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("setDisableHistory"), "ttcjpay.disableHistory", "protected", "ASYNC", new BridgeParam2[0]);
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("executeSendNotification", String.class, String.class), "ttcjpay.sendNotification", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(0, String.class, "data", "", false), new BridgeParam2(0, String.class, "type", "", false)});
                // "ttcjpay.close" maps to closeCurrentActivity with an int "disable_animation"
                // defaulting to 0.
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("closeCurrentActivity", int.class), "ttcjpay.close", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(0, int.class, "disable_animation", Integer.valueOf(0), false)});
                // request takes the context followed by five String fields in the order url,
                // method, dataType, params, header, which is also the order of its Java
                // parameters.
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("request", IBridgeContext.class, String.class, String.class, String.class, String.class, String.class), "ttcjpay.request", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(1), new BridgeParam2(0, String.class, "url", "", false), new BridgeParam2(0, String.class, "method", "", false), new BridgeParam2(0, String.class, "dataType", "", false), new BridgeParam2(0, String.class, "params", "", false), new BridgeParam2(0, String.class, "header", "", false)});
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("callHostApp", IBridgeContext.class, String.class, String.class), "ttcjpay.callHostApp", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(1), new BridgeParam2(0, String.class, "method", "", false), new BridgeParam2(0, String.class, "data", "", false)});
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("notifyOrderResult", String.class, String.class, String.class, String.class, String.class), "ttcjpay.notifyOrderResult", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(0, String.class, "service", "", false), new BridgeParam2(0, String.class, "data", "", false), new BridgeParam2(0, String.class, "response", "", false), new BridgeParam2(0, String.class, "sign", "", false), new BridgeParam2(0, String.class, "sign_type", "", false)});
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("executeEncrypt", IBridgeContext.class, String.class), "ttcjpay.encrypt", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(1), new BridgeParam2(0, String.class, "data", "", false)});
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("executeDecrypt", IBridgeContext.class, String.class), "ttcjpay.decrypt", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(1), new BridgeParam2(0, String.class, "data", "", false)});
                // The bridge name "ttcjpay.login" is served by the method loginFailure. The
                // registry links names to methods only through these strings.
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("loginFailure", IBridgeContext.class), "ttcjpay.login", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(1)});
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("payInfo", IBridgeContext.class), "ttcjpay.payInfo", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(1)});
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("updatePayTypeInfo", String.class, String.class, String.class, String.class), "ttcjpay.updatePayTypeInfo", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(0, String.class, "default_pay_channel", "", false), new BridgeParam2(0, String.class, "pay_channels", "", false), new BridgeParam2(0, String.class, "app_id", "", false), new BridgeParam2(0, String.class, "merchant_id", "", false)});
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("requestWXH5Payment", IBridgeContext.class, String.class, String.class), "ttcjpay.requestWXH5Payment", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(1), new BridgeParam2(0, String.class, "url", "", false), new BridgeParam2(0, String.class, "referer", "", false)});
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("supportFile", IBridgeContext.class), "ttcjpay.supportFile", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(1)});
                // "ttcjpay.setTitle" goes to setWebViewText with the fields "title" and "subTitle"
                // after the context.
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("setWebViewText", IBridgeContext.class, String.class, String.class), "ttcjpay.setTitle", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(1), new BridgeParam2(0, String.class, "title", "", false), new BridgeParam2(0, String.class, "subTitle", "", false)});
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("authAlipay", IBridgeContext.class, String.class), "ttcjpay.authAlipay", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(1), new BridgeParam2(0, String.class, "infoStr", "", false)});
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("showToast", IBridgeContext.class, String.class), "ttcjpay.showToast", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(1), new BridgeParam2(0, String.class, "message", "", false)});
                // The context is followed by eight String fields. The next registration,
                // bioPaymentShowState, uses the same first seven fields without "open", and its
                // signature has one String fewer to match.
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("switchBioPaymentState", IBridgeContext.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class), "ttcjpay.switchBioPaymentState", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(1), new BridgeParam2(0, String.class, "appId", "", false), new BridgeParam2(0, String.class, "signType", "", false), new BridgeParam2(0, String.class, "sign", "", false), new BridgeParam2(0, String.class, "uid", "", false), new BridgeParam2(0, String.class, "merchantId", "", false), new BridgeParam2(0, String.class, "did", "", false), new BridgeParam2(0, String.class, "timestamp", "", false), new BridgeParam2(0, String.class, "open", "", false)});
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("bioPaymentShowState", IBridgeContext.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class), "ttcjpay.bioPaymentShowState", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(1), new BridgeParam2(0, String.class, "appId", "", false), new BridgeParam2(0, String.class, "signType", "", false), new BridgeParam2(0, String.class, "sign", "", false), new BridgeParam2(0, String.class, "uid", "", false), new BridgeParam2(0, String.class, "merchantId", "", false), new BridgeParam2(0, String.class, "did", "", false), new BridgeParam2(0, String.class, "timestamp", "", false)});
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("prefetchData", IBridgeContext.class, String.class), "ttcjpay.prefetchData", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(1), new BridgeParam2(0, String.class, "path", "", false)});
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("schemaCanOpen", IBridgeContext.class, String.class), "ttcjpay.schemaCanOpen", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(1), new BridgeParam2(0, String.class, "schema", "", false)});
                // "ttcjpay.ocr" maps to doOCR, with the context and five String fields.
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("doOCR", IBridgeContext.class, String.class, String.class, String.class, String.class, String.class), "ttcjpay.ocr", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(1), new BridgeParam2(0, String.class, "type", "", false), new BridgeParam2(0, String.class, "merchant_id", "", false), new BridgeParam2(0, String.class, "app_id", "", false), new BridgeParam2(0, String.class, "rule", "", false), new BridgeParam2(0, String.class, "track_base_param", "", false)});
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("sendLog", IBridgeContext.class, String.class, String.class), "ttcjpay.sendLog", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(1), new BridgeParam2(0, String.class, "event", "", false), new BridgeParam2(0, String.class, "params", "", false)});
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("sendMonitor", IBridgeContext.class, String.class, String.class, String.class, String.class), "ttcjpay.sendMonitor", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(1), new BridgeParam2(0, String.class, "event", "", false), new BridgeParam2(0, String.class, "params", "", false), new BridgeParam2(0, String.class, "category", "", false), new BridgeParam2(0, String.class, "metric", "", false)});
                // loginAPI's last field is "track_base_params", whereas doOCR above uses
                // "track_base_param". Names are matched exactly as written.
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("loginAPI", IBridgeContext.class, String.class, String.class, String.class, String.class, String.class, String.class), "ttcjpay.loginAPI", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(1), new BridgeParam2(0, String.class, "merchant_id", "", false), new BridgeParam2(0, String.class, "app_id", "", false), new BridgeParam2(0, String.class, "tagAid", "", false), new BridgeParam2(0, String.class, "loginMode", "", false), new BridgeParam2(0, String.class, "loginExt", "", false), new BridgeParam2(0, String.class, "track_base_params", "", false)});
                // This is the last of the 42 registrations. If any earlier getDeclaredMethod
                // throws, this one and all that follow it are skipped.
                putSubscriberInfo(H5Activity.class, H5Activity.class.getDeclaredMethod("authRealName", IBridgeContext.class, String.class, String.class, String.class, String.class, String.class, String.class), "ttcjpay.CJAuth", "protected", "ASYNC", new BridgeParam2[]{new BridgeParam2(1), new BridgeParam2(0, String.class, "app_id", "", false), new BridgeParam2(0, String.class, "merchant_id", "", false), new BridgeParam2(0, String.class, "log_data", "", false), new BridgeParam2(0, String.class, "theme", "", false), new BridgeParam2(0, String.class, "scene", "", false), new BridgeParam2(0, String.class, "style", "", false)});
            } catch (NoSuchMethodException e) {
                // Registration stops at the first missing method. Removing the class entry
                // discards the handlers already added in this pass and any from earlier passes, so
                // H5Activity ends up with no methods rather than a partial set. A later
                // getSubscriberInfoMap call then copies nothing for it.
                sSubscriberInfoMap.remove(H5Activity.class);
            }
        }
    }
}

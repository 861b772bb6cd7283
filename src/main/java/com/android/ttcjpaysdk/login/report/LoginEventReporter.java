package com.android.ttcjpaysdk.login.report;

import android.os.Build;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.login.api.LoginEndpoint;


import java.util.HashMap;

/**
 * One instance holds callType, pageEventName and appId. These are attached to every login event it
 * sends through EventSender.
 */
public final class LoginEventReporter {
    private String appId;
    private String callType;
    private String pageEventName;

    /**
     * os_name is "Android" joined to the release with no separator, for example "Android10".
     * SDK_version is "CJPay-" followed by the version name.
     */
    private HashMap<String, String> buildCommonParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("login_status", "1");
        hashMap.put("app_id", this.appId);
        StringBuilder sb = new StringBuilder();
        sb.append("Android");
        sb.append(Build.VERSION.RELEASE);
        hashMap.put("os_name", sb.toString());
        hashMap.put("front_style", "通用版本一");
        hashMap.put("aid", CashierManager.getInstance().newAppId);
        hashMap.put("type", "0");
        StringBuilder versionBuilder = new StringBuilder();
        versionBuilder.append("CJPay-");
        versionBuilder.append(CashierManager.getVersionName());
        hashMap.put("SDK_version", versionBuilder.toString());
        hashMap.put("call_type", this.callType);
        hashMap.put("page_imp_event_name", this.pageEventName);
        hashMap.put("params_for_special", "caijing_pay_casher");
        return hashMap;
    }

    /**
     * The common fields are added after the caller's entries, so any same-named key the caller set
     * is overwritten. The caller's map is changed in place and must not be null.
     */
    public final void report(String eventName, HashMap<String, String> hashMap) {
        hashMap.putAll(buildCommonParams());
        CashierManager.reportEvent(eventName, hashMap);
    }

    public static LoginEventReporter create(String callType, String pageEventName, String appId) {
        return new LoginEventReporter(callType, pageEventName, appId);
    }

    private LoginEventReporter(String callType, String pageEventName, String appId) {
        this.callType = callType;
        this.pageEventName = pageEventName;
        this.appId = appId;
    }

    /**
     * Every argument is stored as given, so callers pass flags as the strings "0" and "1".
     */
    public final void reportJruidLoginResult(String loginStatusRequire, String withJruid, String result, String failCode, String failReason, String pageSource) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("login_status_require", loginStatusRequire);
        hashMap.put("page_source", pageSource);
        // For this event, "url" holds the check endpoint's method name. The create events report
        // USER_AUTH_BIND's path instead.
        hashMap.put("url", LoginEndpoint.CHECK_ISNEED_NOSENSE_LOGIN.method);
        hashMap.put("result", result);
        hashMap.put("with_jruid", withJruid);
        hashMap.put("fail_code", failCode);
        hashMap.put("fail_reason", failReason);
        report("finance_account_jruid_login_result", hashMap);
    }

    public final void reportCreateAnnounce(String loginStatusRequire) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("login_status_require", loginStatusRequire);
        report("finance_account_jruid_create_announce", hashMap);
    }

    public final void reportJruidCreateRequest(String loginStatusRequire) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("login_status_require", loginStatusRequire);
        report("finance_account_jruid_create_request", hashMap);
    }

    /**
     * Uses the same fields as reportJruidCreateResult and differs only in the event name.
     */
    public final void reportCreateAnnounceResult(String loginStatusRequire, String result, String failCode, String failReason, String pageSource) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("login_status_require", loginStatusRequire);
        hashMap.put("result", result);
        hashMap.put("url", LoginEndpoint.USER_AUTH_BIND.path);
        hashMap.put("fail_code", failCode);
        hashMap.put("fail_reason", failReason);
        hashMap.put("page_source", pageSource);
        report("finance_account_jruid_create_announce_result", hashMap);
    }

    public final void reportJruidCreateResult(String loginStatusRequire, String result, String failCode, String failReason, String pageSource) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("login_status_require", loginStatusRequire);
        hashMap.put("result", result);
        hashMap.put("url", LoginEndpoint.USER_AUTH_BIND.path);
        hashMap.put("fail_code", failCode);
        hashMap.put("fail_reason", failReason);
        hashMap.put("page_source", pageSource);
        report("finance_account_jruid_create_result", hashMap);
    }
}

package com.android.ttcjpaysdk.login.api;

/**
 * Each constant is built as (url, path, method). An empty url makes ApiRequester choose the base
 * itself.
 */
public enum LoginEndpoint {
    CHECK_ISNEED_NOSENSE_LOGIN("", "", "tp.passport.query_passport_info_V2"),
    USER_AUTH_BIND("", "/passport/mobile/user_auth_bind/", ""),
    ACTIVATE_PASSORT("", "", "tp.passport.activate_passport_v2");
    
    public String method;
    public String path;
    public String url;

    private LoginEndpoint(String url, String path, String method) {
        this.path = path;
        this.method = method;
        this.url = url;
    }
}

package com.ss.android.ad.splash;

/**
 * 开屏广告请求选项接口。
 */
public interface SplashRequestOptions {
    /**
     * 设置广告服务地址（scheme://host:port）。
     */
    SplashRequestOptions setServerUrl(String url);

    /**
     * 设置请求携带的应用信息。
     */
    SplashRequestOptions setAppInfo(String appId, String deviceId);
}

/*
 * Connects the splash ad SDK to the host app at startup. init passes the SDK the server base URL
 * and the app identity for its requests. It also passes an OkHttp-based byte source for
 * downloading creatives, a click action that goes through DeepLinkHost, and display options, then
 * starts the SDK. serverBaseUrl is read from the splash.server system property when the class
 * loads, and read again when init runs.
 */
package com.ss.android.ugc.aweme.app;

import android.app.Application;

import com.ss.android.ad.splash.SplashSdk;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 宿主接入开屏广告 SDK：广告服务地址、网络、展示选项，启动时预拉取下次开屏的广告
 */
public final class SplashAdHost {
    /** 开屏广告服务地址（scheme://host:port），启动参数 -Dsplash.server；为空时不拉取 */
    public static volatile String serverBaseUrl = System.getProperty("splash.server");

    /**
     * One shared client for all creative downloads, so connections and threads are reused across
     * calls.
     */
    private static final OkHttpClient okHttpClient = new OkHttpClient();

    public static void init(final Application application) {
        SplashSdk.getSplashRequestOptions(application)
                .setServerUrl(serverBaseUrl)
                .setAppInfo(DeepLinkHost.APP_ID, DeepLinkHost.deviceId(application));
        // The click action returns false without calling DeepLinkHost when the ad has no openUrl;
        // otherwise the result of DeepLinkHost.open decides.
        SplashSdk.getSplashOptions(application)
                .setSource(url -> {
                    // execute() blocks the calling thread until the response arrives;
                    // try-with-resources closes the response and its body on every exit path.
                    try (Response response = okHttpClient.newCall(new Request.Builder().url(url).build()).execute()) {
                        if (!response.isSuccessful()) {
                            // Non-2xx answers become an IOException, so the SDK sees a failure
                            // rather than an error page's bytes; a 404, for example, surfaces as
                            // "HTTP 404".
                            throw new java.io.IOException("HTTP " + response.code());
                        }
                        // bytes() reads the whole body into memory at once.
                        return response.body().bytes();
                    }
                })
                .setAction((context, model) -> model.actionInfo.openUrl != null
                        && DeepLinkHost.open(context, model.actionInfo.openUrl))
                .setDuration(3000)
                .setSkippable(true)
                .setMute(true)
                .setInteractive(true)
                .start();
    }
}

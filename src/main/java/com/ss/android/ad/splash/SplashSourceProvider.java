package com.ss.android.ad.splash;

/**
 * 开屏广告源服务：宿主的网络能力。
 */
public interface SplashSourceProvider {
    /**
     * GET 请求，返回响应体。
     */
    byte[] fetch(String url) throws Exception;
}

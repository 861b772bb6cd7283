/*
 * Click targets of a splash: an in-app link and a web page URL.
 */
package com.ss.android.ad.splash.core.model;

/**
 * 开屏点击动作：应用内链接或网页地址。
 */
public final class SplashActionInfo {
    public String openUrl;
    public String webUrl;
}

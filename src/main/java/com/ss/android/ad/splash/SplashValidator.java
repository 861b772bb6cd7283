package com.ss.android.ad.splash;

/**
 * 开屏广告展示校验器。
 * */
public interface SplashValidator {
    /**
     * 开屏广告是否满足展示条件。
     * */
    boolean isValid();
}

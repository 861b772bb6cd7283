/*
 * Carries one splash ad's id, logo address, type, material, and click and skip flags.
 * SplashAdBuilder collects the values through chained setters, each storing one value and
 * returning the same builder. build() copies them into a new SplashAd; builder fields that were
 * never set stay 0, null or false.
 */
package com.ss.android.ad.splash;

import com.ss.android.ad.splash.core.model.SplashMaterial;

/**
 * 开屏广告模型。
 */
public final class SplashAd {
    /**
     * 广告ID
     */
    public long adId;
    /**
     * 广告的图标标志
     */
    public String logoUrl;
    /**
     * 广告类型
     */
    public int type;
    /**
     * 广告的渲染素材
     */
    public SplashMaterial material;
    /**
     * 广告是否可点击
     */
    public boolean clickable;
    /**
     * 广告是否允许跳过
     */
    public boolean skippable;

    /**
     * Field values are copied at construction, so later builder changes don't reach this ad; the
     * material reference is shared, not cloned.
     */
    public SplashAd(SplashAdBuilder builder) {
        adId = builder.adId;
        logoUrl = builder.logoUrl;
        type = builder.type;
        material = builder.material;
        clickable = builder.clickable;
        skippable = builder.skippable;
    }

    public static final class SplashAdBuilder {
        public int type;
        public long adId;
        public String logoUrl;
        public SplashMaterial material;
        public boolean clickable;
        public boolean skippable;

        public final SplashAdBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public final SplashAdBuilder setAdId(long adId) {
            this.adId = adId;
            return this;
        }

        public final SplashAdBuilder setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
            return this;
        }

        public final SplashAdBuilder setClickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public final SplashAdBuilder setSkippable(boolean skippable) {
            this.skippable = skippable;
            return this;
        }

        public final SplashAdBuilder setMaterial(SplashMaterial material) {
            this.material = material;
            return this;
        }

        /**
         * Each call yields a fresh SplashAd, so one builder can produce several ads with differing
         * values.
         */
        public final SplashAd build() {
            return new SplashAd(this);
        }
    }
}

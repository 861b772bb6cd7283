/*
 * Describes one splash ad for display: id, title, click flag, landing address, duration, size,
 * material, action, renderer and banner data. SplashModelBuilder gathers these eleven values
 * through chained setters, and build() passes them in order to the private constructor, which is
 * the only way to create a model. Four public fields (preloaded, expireTime, trackEvents and
 * videoInfo) are not set by that path and start as false, 0, null and null until assigned
 * directly.
 */
package com.ss.android.ad.splash;

import com.ss.android.ad.splash.core.model.SplashActionInfo;
import com.ss.android.ad.splash.core.model.SplashBannerInfo;
import com.ss.android.ad.splash.core.model.SplashMaterial;
import com.ss.android.ad.splash.core.video.SplashVideoInfo;

import java.util.List;

/**
 * 开屏展示数据结构。
 */
public final class SplashModel {
    /**
     * Like every field here, this is public and mutable; the model does no copying or validation
     * of what it stores.
     */
    public boolean preloaded;
    /**
     * 开屏广告的ID
     */
    public long adId;
    /**
     * 开屏广告标题
     */
    public String title;
    /**
     * 开屏广告是否可以点击
     */
    public boolean clickable;
    /**
     * 开屏广告过期时间
     */
    public long expireTime;
    /**
     * 开屏广告显示时长
     */
    public int duration;
    /**
     * 开屏素材宽度
     */
    public int width;
    /**
     * 开屏素材高度
     */
    public int height;
    /**
     * 落地页地址
     */
    public String landingUrl;
    /**
     * 开屏广告的素材
     */
    public SplashMaterial material;
    public List<SplashTrackEvent> trackEvents;
    /**
     * 开屏广告的动作信息
     */
    public SplashActionInfo actionInfo;
    public SplashVideoInfo videoInfo;
    public SplashRenderer displayInfo;
    /**
     * 开屏广告的横幅信息
     */
    public SplashBannerInfo bannerInfo;

    /**
     * The parameter order must match the call in build(). title and landingUrl are both String,
     * and duration, width and height are all int, so a swap compiles without error.
     */
    private SplashModel(long adId, String title, boolean clickable, String landingUrl,
                        int duration, int width, int height, SplashMaterial material,
                        SplashActionInfo actionInfo, SplashRenderer displayInfo,
                        SplashBannerInfo bannerInfo) {
        this.adId = adId;
        this.title = title;
        this.clickable = clickable;
        this.landingUrl = landingUrl;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.material = material;
        this.actionInfo = actionInfo;
        this.displayInfo = displayInfo;
        this.bannerInfo = bannerInfo;
    }

    /**
     * Builder fields are private and start at defaults. Calling a setter twice keeps the last
     * value, and build() may be called repeatedly, making a new model each time.
     */
    public static final class SplashModelBuilder {
        private long adId;
        private String title;
        private boolean clickable;
        private String landingUrl;
        private int duration;
        private int width;
        private int height;
        private SplashMaterial material;
        private SplashActionInfo actionInfo;
        private SplashRenderer displayInfo;
        private SplashBannerInfo bannerInfo;

        public final SplashModelBuilder setAdId(long adId) {
            this.adId = adId;
            return this;
        }

        public final SplashModelBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public final SplashModelBuilder setClickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public final SplashModelBuilder setLandingUrl(String landingUrl) {
            this.landingUrl = landingUrl;
            return this;
        }

        public final SplashModelBuilder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public final SplashModelBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public final SplashModelBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public final SplashModelBuilder setMaterial(SplashMaterial material) {
            this.material = material;
            return this;
        }

        public final SplashModelBuilder setActionInfo(SplashActionInfo actionInfo) {
            this.actionInfo = actionInfo;
            return this;
        }

        public final SplashModelBuilder setDisplayInfo(SplashRenderer displayInfo) {
            this.displayInfo = displayInfo;
            return this;
        }

        public final SplashModelBuilder setBannerInfo(SplashBannerInfo bannerInfo) {
            this.bannerInfo = bannerInfo;
            return this;
        }

        /**
         * Builds from the builder's current values; fields never set go in as 0, null or false.
         */
        public final SplashModel build() {
            return new SplashModel(adId, title, clickable, landingUrl, duration, width, height, material, actionInfo,
                    displayInfo, bannerInfo);
        }
    }

    /**
     * Has no members; it serves only as the element type of trackEvents.
     */
    public static final class SplashTrackEvent {}
}

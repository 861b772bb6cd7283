/*
 * Carries a splash video's metadata: size, id and URLs, MD5, play range, priority, quality, retry
 * count, expiry and the loop, autoplay and mute flags. The Builder gathers values through chained
 * with-methods that each return the builder itself. build() hands the builder to a private
 * constructor, so Builder is the only way to create an instance. That constructor copies every
 * builder field into the new object. Fields on both classes are public and mutable, and any field
 * never set keeps Java's default of 0, false or null.
 */
package com.ss.android.ad.splash.core.video;

import java.util.List;

/**
 * 视频信息
 */
public final class SplashVideoInfo {

    /**
     * 视频信息构建类
     */
    public static final class Builder {

        /**
         * endPosition, retryCount and expireTime have no with-method; they can be set only by
         * assigning these public fields directly.
         */
        public int width;              // 视频宽
        public int height;             // 视频高
        public int priority;           // 优先级
        public long fileSize;          // 视频大小
        public int startPosition;      // 视频开始播放位置
        public int endPosition;        // 视频播放结束位置
        public int retryCount;         // 失败重试次数
        public long expireTime;        // 视频过期时间
        public int quality;            // 视频质量

        public String videoId;         // 视频ID
        public String videoUrl;        // 视频资源路径
        public String md5;             // 视频MD5
        public List<String> urls;      // 视频URL列表
        public boolean looping;        // 是否循环播放
        public boolean autoPlay;       // 是否自动播放
        public boolean muted;          // 是否静音进入

        /**
         * Every with-method stores one value and returns this, so calls chain, and a repeated call
         * keeps only the last value.
         */
        public Builder withWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder withHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder withPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder withFileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public Builder withVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public Builder withVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public Builder withMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder withUrls(List<String> urls) {
            this.urls = urls;
            return this;
        }

        public Builder withLooping(boolean looping) {
            this.looping = looping;
            return this;
        }

        public Builder withAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder withMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder withStartPosition(int startPosition) {
            this.startPosition = startPosition;
            return this;
        }

        public Builder withQuality(int quality) {
            this.quality = quality;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values, so one builder can be
         * changed and built again without touching earlier results.
         */
        public SplashVideoInfo build() {
            return new SplashVideoInfo(this);
        }
    }

    public int width;              // 视频宽
    public int height;             // 视频高
    public int priority;           // 优先级
    public int startPosition;      // 视频开始播放位置
    public int endPosition;        // 视频播放结束位置
    public int retryCount;         // 失败重试次数
    public int quality;            // 视频质量

    public long fileSize;          // 视频大小
    public long expireTime;        // 视频过期时间

    public String videoId;         // 视频ID
    public String videoUrl;        // 视频资源路径
    public String md5;             // 视频MD5
    public List<String> urls;      // 视频URL列表
    public boolean looping;        // 是否循环播放
    public boolean autoPlay;       // 是否自动播放
    public boolean muted;          // 是否静音进入

    /**
     * Primitives and string references are copied, but urls is the same List object as in the
     * builder, so changes to that list later show through both.
     */
    private SplashVideoInfo(Builder builder) {
        this.videoId = builder.videoId;
        this.videoUrl = builder.videoUrl;
        this.fileSize = builder.fileSize;
        this.width = builder.width;
        this.height = builder.height;
        this.urls = builder.urls;
        this.md5 = builder.md5;
        this.priority = builder.priority;
        this.autoPlay = builder.autoPlay;
        this.looping = builder.looping;
        this.startPosition = builder.startPosition;
        this.endPosition = builder.endPosition;
        this.retryCount = builder.retryCount;
        this.muted = builder.muted;
        this.expireTime = builder.expireTime;
        this.quality = builder.quality;
    }
}

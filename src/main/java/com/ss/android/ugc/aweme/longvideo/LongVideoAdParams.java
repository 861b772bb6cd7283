/*
 * A plain mutable holder. No field is checked, and enabled starts false.
 */
package com.ss.android.ugc.aweme.longvideo;

/**
 * 交给广告服务创建贴片广告 widget 的参数：当前广告视频与附加信息
 */
public class LongVideoAdParams {
    public LongVideoItem adVideo;
    public String extra;
    public boolean enabled;
}

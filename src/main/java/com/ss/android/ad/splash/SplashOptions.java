package com.ss.android.ad.splash;

import com.ss.android.ad.splash.core.setting.SplashSetting;
import com.ss.android.ad.splash.origin.SplashSource;

import org.json.JSONArray;

/**
 * 开屏广告核心功能接口。
 * */
public interface SplashOptions {
    /**
     * 开始开屏广告流程。
     */
    void start();

    /**
     * 获取当前的广告数据控制器。
     *
     * @return 广告数据控制器
     * */
    SplashController getController();

    /**
     * 获取开屏广告流程状态。
     *
     * @return 流程状态
     * */
    int getStatus();

    /**
     * 开屏广告流程是否结束了。
     */
    boolean isFinished();

    /**
     * 开屏广告数据是否已准备好。
     */
    boolean isReady();

    /**
     * 设置显示时长。
     * */
    SplashOptions setDuration(long millis);

    /**
     * 设置重试次数。
     * */
    SplashOptions setRetryCount(int count);

    /**
     * 设置请求超时时间。
     */
    SplashOptions setTimeout(int millis);

    /**
     * 设置切换时间间隔。
     * */
    SplashOptions setInterval(long interval);

    /**
     * 设置开屏总开关。
     * */
    SplashOptions setEnabled(boolean enabled);

    /**
     * 设置是否支持展示下一则开屏广告。
     * */
    SplashOptions setLoop(boolean loop);

    /**
     * 设置开屏开始展示的时间。
     * */
    SplashOptions setStartTime(long startTime);

    /**
     * 设置预加载开关。
     * */
    SplashOptions setPreload(boolean preload);

    /**
     * 设置是否支持跳过开屏。
     * */
    SplashOptions setSkippable(boolean skippable);

    /**
     * 设置是否显示标志。
     * */
    SplashOptions setShowLogo(boolean logo);

    /**
     * 设置是否静音。
     * */
    SplashOptions setMute(boolean mute);

    /**
     * 设置是否全屏。
     * */
    SplashOptions setFullScreen(boolean fullScreen);

    /**
     * 设置是否支持互动。
     */
    SplashOptions setInteractive(boolean interactive);

    /**
     * 设置请求参数选项
     */
    SplashOptions setOption(String key, boolean value);

    /**
     * 设置开屏配置。
     * */
    SplashOptions setSettings(SplashSetting setting);

    /**
     * 设置开屏布局风格。
     *
     * @param style 布局风格
     */
    SplashOptions setLayoutStyle(SplashLayoutStyle style);

    /**
     * 设置开屏广告的动作处理。
     * */
    SplashOptions setAction(SplashAction action);

    /**
     * 设置开屏广告的事件回调。
     *
     * @param callback 事件回调
     * */
    SplashOptions setCallback(SplashEventListener callback);

    /**
     * 设置开屏广告的展示校验器。
     *
     * @param validator 开屏广告的展示校验器
     * */
    SplashOptions setValidator(SplashValidator validator);

    /**
     * 设置开屏广告源服务提供者。
     * */
    SplashOptions setSource(SplashSourceProvider source);

    /**
     * 获取开屏广告源模型。
     *
     * @return 源模型
     * */
    SplashSource getOrigin();

    /**
     * 设置开屏广告展示处理器。
     * */
    SplashOptions setDisplayHandler(SplashDisplayHandler handler);

    /**
     * 设置扩展数据。
     */
    SplashOptions setExtras(JSONArray extras, boolean replaced, int limit);
}

package com.ss.android.ad.splash;

import android.view.ViewGroup;

/**
 * 开屏广告展示接口。
 */
public interface SplashDisplayOptions {
    /**
     * 当前是否有可展示的开屏广告。
     */
    boolean hasSplashNow();

    /**
     * 在容器中展示开屏广告，结束时回调处理器。
     *
     * @return 是否展示了广告
     */
    boolean show(ViewGroup container, SplashDisplayHandler handler);

    /**
     * 结束正在展示的开屏广告（展示它的页面关闭时）：停止计时、释放播放器，不回调处理器。
     */
    void cancel();
}

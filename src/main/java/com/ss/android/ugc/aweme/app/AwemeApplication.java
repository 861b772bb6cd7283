package com.ss.android.ugc.aweme.app;

import android.app.Application;

import com.bytedance.lighten.core.ImageConfig;
import com.bytedance.lighten.core.Lighten;

/**
 * 应用入口：启动时初始化各 SDK
 */
public class AwemeApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.init(this);
        Lighten.init(new ImageConfig.Builder(this).build());
    }
}

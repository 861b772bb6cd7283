package com.ss.android.ugc.aweme.app;

import android.app.Application;

/**
 * 应用入口：启动时初始化各 SDK
 */
public class AwemeApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.init(this);
        com.android.ttcjpaysdk.service.ServiceManager2.getInstance().initServices();
    }
}

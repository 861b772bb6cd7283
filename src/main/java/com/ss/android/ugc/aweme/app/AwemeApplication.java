package com.ss.android.ugc.aweme.app;

import android.app.Application;

import com.bytedance.ies.ugc.appcontext.AppContextActivityProvider;
import com.bytedance.ies.ugc.appcontext.AppContextManager;
import com.ss.android.ugc.aweme.feed.preload.PreloadMediaCodecListTask;
import com.ss.android.ugc.aweme.lego.Lego;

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
        AppContextManager.INSTANCE.init(this);
        AppContextActivityProvider.init(this);
        Lego.INSTANCE.runTask(this, new PreloadMediaCodecListTask());
        Lighten.init(new ImageConfig.Builder(this).build());
    }
}

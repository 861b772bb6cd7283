/*
 * Application entry point whose onCreate initialises SDKs in sequence: context holders first, then
 * media-codec preloading, the image loader with the app's disk-cache listener, LynxEnv, a service
 * manager, deep links, live services, splash ads, RTC and GC suppression, and finally optional
 * startup tracing.
 */
package com.ss.android.ugc.aweme.app;

import android.app.Application;

import com.bytedance.ies.ugc.appcontext.AppContextActivityProvider;
import com.bytedance.ies.ugc.appcontext.AppContextManager;
import com.ss.android.ugc.aweme.feed.preload.PreloadMediaCodecListTask;
import com.ss.android.ugc.aweme.lego.Lego;

import com.bytedance.lighten.core.ImageConfig;
import com.bytedance.lighten.core.Lighten;
import com.ss.android.image.TTCacheEventListener;
import com.zenlafen.tasm.LynxEnv;
import com.bytedance.rhea.atrace.ATraceManager;
import com.bytedance.rhea.atrace.tracer.AtraceTracer;
import com.ss.android.ugc.rhea.startup.StartupTracer;

/**
 * 应用入口：启动时初始化各 SDK
 */
public class AwemeApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so code later in this method, and anything it starts, finds AppContextHolder
        // set.
        AppContextHolder.init(this);
        com.ss.android.ugc.aweme.port.ContextHolder.context = this;
        AppContextManager.INSTANCE.init(this);
        AppContextActivityProvider.init(this);
        Lego.INSTANCE.runTask(this, new PreloadMediaCodecListTask());
        ImageConfig.Builder images = new ImageConfig.Builder(this);
        // The listener has to be set before Lighten.init, which takes the finished config.
        images.diskCache = TTCacheEventListener.getInstance();
        Lighten.init(images.build());
        LynxEnv.inst().init(this);
        com.android.ttcjpaysdk.service.ServiceManager2.getInstance().initServices();
        DeepLinkHost.init(this);
        // Registers CalendarManager's constructor as a factory rather than an instance.
        com.bytedance.android.livesdkapi.LiveSdkServices.register(com.bytedance.android.livesdk.calendar.CalendarManager::new);
        com.bytedance.android.live.core.i18n.I18nManager.getInstance().update();
        com.ss.android.ugc.aweme.splash.SplashAdManagerHolder.init(this);
        SplashAdHost.init(this);
        com.ss.android.ugc.aweme.xrtc.XRtcInitializer.initFirst();
        com.ss.android.ugc.aweme.gc.GcSuppressionManager.scheduleLegacyGcSuppression();
        // 长视频 DRM 接口的 host（AB long_video_vid_drm_api_host）：本机的长视频服务替身
        com.bytedance.ies.abmock.ABMockManager.getInstance().setValue("long_video_vid_drm_api_host",
                "{\"hosts\":[\"" + com.ss.android.constants.ApiConstants.LONG_VIDEO_API_URL + "\"]}");
        // Startup tracing starts last and only when StartupTracer reports it enabled.
        if (StartupTracer.isEnabled()) {
            ATraceManager.getInstance().getTracer(AtraceTracer.class).start();
        }
    }
}

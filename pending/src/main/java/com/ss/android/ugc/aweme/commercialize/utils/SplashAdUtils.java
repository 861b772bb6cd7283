/*
 * Builds a SplashConfig from settings, an A/B experiment value, the given request headers and a
 * provider bound to the context, then passes it to SplashInitializer.init. configureSplashOptions
 * separately sets retry and skip behaviour on a SplashOptions object. Each method first offers its
 * arguments to PatchProxy and runs its own body only when no patch claims the call.
 */
package com.ss.android.ugc.aweme.commercialize.utils;

import android.content.Context;

import com.bytedance.ies.SettingValueException;
import com.bytedance.ies.abmock.ABMockManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ad.splash.core.SplashInitializer;
import com.ss.android.ad.splash.SplashAdHandler;
import com.ss.android.ad.splash.SplashConfig;
import com.ss.android.ad.splash.SplashOptions;
import com.ss.android.ugc.aweme.commercialize.abtest.NormalSplashEnableExperiment;
import com.ss.android.ugc.aweme.global.config.settings.SettingsReader;
import com.ss.android.ugc.aweme.splash.SplashAdManagerHolder;
import com.ss.android.ugc.aweme.splash.SplashAdManagerHolder$4;

import java.util.HashMap;

/**
 * 用来初始化SplashAd的
 */
public final class SplashAdUtils {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Allows one retry, and makes the splash skippable exactly when
     * SplashAdSupportVideoEngineSetting returns true.
     */
    public static void configureSplashOptions(Context context, SplashOptions splashOptions) {
        if (!PatchProxy.proxy(new Object[]{context, splashOptions}, null, patchRedirect, true, 76036).isSupported) {
            splashOptions.setRetryCount(1);
            splashOptions.setSkippable(SplashAdSupportVideoEngineSetting.get());
        }
    }

    public static void initSplashAd(Context context, HashMap<String, String> hashMap) {
        if (!PatchProxy.proxy(new Object[]{context, hashMap}, null, patchRedirect, true, 76035).isSupported) {
            SplashAdUtils$1 splashProvider = new SplashAdUtils$1(context);
            boolean enableFirstShowRetrieval;
            try {
                int isEnableSplashFirstShowRetrieval = SettingsReader.get().getIsEnableSplashFirstShowRetrieval();
                // Only the exact setting value 1 turns retrieval on; 0, 2 or any other integer
                // leaves it off.
                enableFirstShowRetrieval = isEnableSplashFirstShowRetrieval == 1;
            } catch (SettingValueException e) {
                // A missing setting counts as disabled
                enableFirstShowRetrieval = false;
            }
            // This setting is read here but takes effect only when the experiment value below is
            // also true.
            boolean enableNormalSplashAd = SettingsReader.get().getEnableNormalSplashAd();
            SplashConfig.Builder splashConfigBuilder = new SplashConfig.Builder();
            splashConfigBuilder.enableFirstShowRetrieval = enableFirstShowRetrieval;
            SplashAdHandler adHandler;
            // The ad handler comes from a patch on SplashAdManagerHolder when one claims the call;
            // otherwise it is a new SplashAdManagerHolder$4.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, SplashAdManagerHolder.patchRedirect, true, 184716);
            if (proxy.isSupported) {
                adHandler = (SplashAdHandler) proxy.result;
            } else {
                adHandler = new SplashAdManagerHolder$4();
            }
            splashConfigBuilder.adHandler = adHandler;
            splashConfigBuilder.headers = hashMap;
            splashConfigBuilder.splashProvider = splashProvider;
            splashConfigBuilder.cacheEnabled = true;
            // Both the experiment value and the setting must be true; for example, experiment true
            // with setting false leaves normal splash ads off.
            splashConfigBuilder.enableNormalSplashAd = ABMockManager.getInstance().getBooleanValue(NormalSplashEnableExperiment.class, true, "enable_normal_splash_ad_ab", 31744, true) && enableNormalSplashAd;
            // Every builder field has to be set before this line, because the SplashConfig is
            // created from the builder here.
            SplashInitializer.init(context, new SplashConfig(splashConfigBuilder, null));
        }
    }
}

/*
 * Holds the SDK config in a singleton. The listener receives verified remote config, caches it in
 * ConfigStore under a fixed key and applies its upload switches. getConfig lazily loads the cached
 * copy while no config is held in memory.
 */
package com.brilaria.lite.context.remote;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.brilaria.lite.analytics.AnalyticsTracker;
import com.b.a.config.SdkConfig;
import com.b.a.context.SdkManager;
import com.brilaria.lite.util.ConfigStore;

/**
 * 远程配置管理类
 */
public final class ConfigManager {

    /** 配置请求 */
    public RuleRequest ruleRequest;
    public SdkConfig config;
    private volatile static ConfigManager instance;

    /**
     * The lock is taken on every call, so concurrent first calls create only one instance.
     */
    public static ConfigManager getInstance() {
        synchronized (ConfigManager.class) {
            if (instance == null) {
                instance = new ConfigManager();
            }
            return instance;
        }
    }

    /**
     * Reads from ConfigStore only while config is null; once it is set, the in-memory value is
     * returned even if the store changes.
     */
    public final SdkConfig getConfig() {
        if (config == null) {
            ConfigStore.init();
            config = (SdkConfig) ConfigStore.get("lite_baichuan_config");
        }
        return config;
    }

    public final class ConfigListener implements RuleRequest.RequestListener {
        @Override public final void onSuccess(Object config, String result) {
            // Only an SdkConfig replaces the current config and is persisted; otherwise the
            // earlier config stays in use for the steps below.
            if (config instanceof SdkConfig) {
                ConfigManager.this.config = (SdkConfig) config;
                ConfigStore.init();
                ConfigStore.put("lite_baichuan_config", ConfigManager.this.config, true);
            }
            new StringBuilder().append("初始化更新数据： config = ").append(ConfigManager.this.config.toString());
            AnalyticsTracker instance = AnalyticsTracker.getInstance();
            if (instance != null) {
                // utUpload is passed on only when a tracker exists and its enabled flag is set.
                int utUpload = ConfigManager.this.config.getUtUpload();
                // 埋点已启用时同步上传开关
                if (instance.enabled) {
                    com.alibaba.a.a.a.a(utUpload);
                    com.alibaba.a.a.b.a.a(utUpload);
                }
            }
            try {
                // An upload switch of 1 enables security guard reporting and any other value
                // disables it. A SecException is caught so the callback still returns normally.
                boolean turnOn = ConfigManager.this.config.getUploadSwitch() == 1;
                SecurityGuardManager guardManager = SecurityGuardManager.getInstance(SdkManager.application);
                guardManager.setReportSwitch(turnOn);
            } catch (SecException e) {
                new StringBuilder().append("开启report失败: ").append(e.getMessage());
            }
        }

        @Override public final void onFailure(String code, String msg) {
            new StringBuilder("请求配置信息失败: code = ").append(code).append(", msg = ").append(msg);
        }
    }
}

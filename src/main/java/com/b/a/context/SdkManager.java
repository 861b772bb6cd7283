/*
 * Sets up the SDK from an Application by storing the application, device id and app version code
 * in static fields, initializing a security helper and setting the security guard report switch.
 * It then starts a background thread that fetches and verifies remote rule config. RuleRequest
 * reads these static fields when it builds its URL, so init must assign them before that request
 * is made.
 */
package com.b.a.context;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.b.a.config.SdkConfig;
import com.b.a.security.SecurityHelper;
import com.brilaria.lite.context.remote.ConfigManager;
import com.brilaria.lite.context.remote.RuleRequest;
import com.brilaria.lite.context.remote.RuleVerifyTask;
import com.ut.device.UTDevice;

/**
 * SdkManager for 业务层管理
 */
public final class SdkManager {

    /**
     * 业务层状态码
     */
    public static String statusCode = "0";
    /**
     * 全局Application上下文
     */
    public static Application application;
    /**
     * SDK版本号
     */
    public static String sdkVersion = "1.0.8";
    /**
     * APP版本号
     */
    public static String appVersion;
    /**
     * SDK运行环境
     */
    public static SdkEnvironment environment = SdkEnvironment.ONLINE;
    /**
     * 设备utdid
     */
    private static String utdid;
    /**
     * sdk appkey
     */
    public static String securityKey;
    /**
     * 初始化标记
     */
    private static boolean initialized;

    /**
     * 初始化SDK
     *
     * @param app 应用Application
     * @return 初始化结果
     */
    public static InitResult init(Application app) {
        // A fresh result has success false and errorCode 0, so a null app gives a failure with no
        // error code or message.
        InitResult result = new InitResult();
        if (app == null) {
            return result;
        }
        // The application must be stored first because getAppVersionCode reads it.
        application = app;
        utdid = UTDevice.getUtdid(application);
        appVersion = getAppVersionCode();
        // A helper result of 1 aborts with code 101 before the steps below run, leaving
        // initialized false.
        if (SecurityHelper.getInstance().init().result == 1) {
            result.errorCode = 101;
            result.errorMessage = "安全SDK初始化失败";
            return result;
        }
        try {
            // An inline JSON literal is parsed into SdkConfig, and only its upload switch is used:
            // a value of 1 turns the report switch on.
            final String sc = "{\"sign\":\"89282992fbfc9e5b25bd8b48ea45d236\",\"sc\":\"{\\\"cc\\\":1,\\\"ml\\\":0}\",\"al\":1,\"u\":0,\"ul\":0}";
            SdkConfig error = JSONObject.parseObject(sc, SdkConfig.class);
            if (error != null) {
                boolean turnOn = error.getUploadSwitch() == 1;
                SecurityGuardManager guardManager = SecurityGuardManager.getInstance(application);
                guardManager.setReportSwitch(turnOn);
            }

        } catch (SecException e) {
            new StringBuilder().append("开启report失败: code = ").append(e.getErrorCode()).append(", msg = ").append(e.getMessage());
        } catch (Exception e) {
            new StringBuilder().append("msg = ").append(e.getMessage());
        }
        // securityKey, appVersion and utdid must all be set before the RuleRequest below is built,
        // because its constructor reads them into the query string.
        securityKey = SecurityHelper.getInstance().appKey;
        initialized = true;
        // 拉取远程规则配置
        ConfigManager configManager = ConfigManager.getInstance();
        configManager.ruleRequest = new RuleRequest(application, configManager.new ConfigListener());
        // The fetch runs on its own thread, so success is returned before any remote config
        // arrives. Calling init again replaces ruleRequest and starts another fetch.
        new Thread(new RuleVerifyTask(configManager.ruleRequest)).start();
        result.success = true;
        return result;
    }

    /**
     * @return the security key
     */
    public static String getSecurityKey() {
        return securityKey;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getUtdid() {
        return utdid;
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Returns the version code as a decimal string, so 42 becomes "42", or an empty string when
     * the package lookup fails.
     */
    private static String getAppVersionCode() {
        PackageManager pm = application.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo pi = pm.getPackageInfo(application.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
        return String.valueOf(versionCode);
    }

    /**
     * 初始化结果对象
     */
    public static final class InitResult {
        public boolean success;
        public int errorCode;
        public String errorMessage;
    }
}

package com.brilaria.lite.api;

import com.b.a.context.SdkManager;

/**
 * SDK使用标识
 */
public final class SdkInitApi {

    /**
     * 接口标识
     */
    public static final String initApiName = "api_sdkInit_aliTradeLiteSdk_" + SdkManager.sdkVersion;
    /**
     * 接口状态标记
     */
    public static int initFlag = 1;
}

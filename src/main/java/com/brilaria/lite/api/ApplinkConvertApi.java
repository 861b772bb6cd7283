package com.brilaria.lite.api;

import com.b.a.context.SdkManager;

/**
 * 接口 api 名称
 */
public final class ApplinkConvertApi {
    /**
     * applink 接口 api名
     */
    public static final String applinkApiName = "api_applink_aliTradeLiteSdk_" + SdkManager.sdkVersion;
    /**
     * convert 接口 api名
     */
    public static final String convertApiName = "api_convert_aliTradeLiteSdk_" + SdkManager.sdkVersion;
}

/*
 * PlatformProvider that always reports the fixed platform name "douyin".
 */
package com.bytedance.android.xr.xrsdk_api;

public final class DouyinPlatform implements PlatformProvider {

    @Override
    public String getPlatform() {
        return "douyin";
    }

}

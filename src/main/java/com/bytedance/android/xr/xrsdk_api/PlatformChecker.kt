/*
 * Answers the platform checks by making a new DouyinPlatform on each call and comparing its
 * platform name to fixed strings.
 */
package com.bytedance.android.xr.xrsdk_api

object PlatformChecker {

    private fun platform(): PlatformProvider {
        return DouyinPlatform() as PlatformProvider
    }

    fun isDouyin() = platform().getPlatform() == "douyin"

    fun isMaya() = platform().getPlatform() == "maya"
}

package com.bytedance.android.xr.xrsdk_api

object PlatformChecker {

    private fun platform(): PlatformProvider {
        return PlatformProviderImpl() as PlatformProvider
    }

    /**
     * Exact, case-sensitive comparison; each check creates a new provider.
     */
    fun isDouyin() = platform().getPlatformName() == "douyin"

    fun isMaya() = platform().getPlatformName() == "maya"
}

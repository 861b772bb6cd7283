package com.bytedance.android.xr.xrsdk_api.business

/**
 * Where the host shows the incoming-call banner.
 */
object BannerManager {
    enum class BannerScene { FEED, DETAIL, LIVE_HOST, LIVE_AUDIENCE, XS, CUSTOM, DY_LIVE_ANCHOR, DY_LIVE_AUDIENCE, DY_XS }
}

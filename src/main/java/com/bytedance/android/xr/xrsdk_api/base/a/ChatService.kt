package com.bytedance.android.xr.xrsdk_api.base.a

import com.bytedance.android.xr.xrsdk_api.business.BannerManager.BannerScene

interface ChatService {
    fun getSession(): Any
    val bannerScene: BannerScene
    /**
     * Pair each addCallback with removeCallback using the same instance.
     */
    fun addCallback(callback: ActionCallback)
    fun removeCallback(callback: ActionCallback)
    fun isActive(): Boolean

    /**
     * The effect resource finder handed to the live core; null uses the app assets.
     */
    fun geteffectResourceFinder(): Any?
}

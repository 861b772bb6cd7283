package com.ss.android.ugc.aweme.xrtc.impl.chat

import com.bytedance.android.xr.xrsdk_api.base.a.ActionCallback
import com.bytedance.android.xr.xrsdk_api.base.a.ChatService
import com.bytedance.android.xr.xrsdk_api.business.BannerManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The host's chat scene for the call SDK: the app shows its feed (the banner scene), no chat
 * session or splash ad is active, and effects use the app assets.
 */
class ChatServiceImpl : ChatService {

    private val callbacks = CopyOnWriteArrayList<ActionCallback>()

    override fun getSession(): Any = Unit

    override val bannerScene: BannerManager.BannerScene
        get() = BannerManager.BannerScene.FEED

    override fun addCallback(callback: ActionCallback) {
        callbacks.add(callback)
    }

    override fun removeCallback(callback: ActionCallback) {
        callbacks.remove(callback)
    }

    override fun isActive(): Boolean = false

    override fun geteffectResourceFinder(): Any? = null
}

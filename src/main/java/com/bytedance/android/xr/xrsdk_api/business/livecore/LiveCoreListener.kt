/*
 * Declares callbacks for live-core lifecycle, events and per-user media changes. All but four have
 * empty default bodies, so implementers must override only onLiveCoreError, onLiveCoreStart,
 * onLiveCoreStop and onUserAudioChanged.
 */
package com.bytedance.android.xr.xrsdk_api.business.livecore

interface LiveCoreListener {
    fun onLiveCoreError()
    fun onLiveCoreStart()
    fun onLiveCoreStop()
    fun onLiveCoreInfo(
        info: LiveCoreInfo
    ) = Unit
    fun onLiveCoreEvent(
        category: Int,
        event: Int,
        code: Long,
        msg: String,
        vararg params: Any?
    )  = Unit
    fun onRecovered() = Unit
    fun onReconnect() = Unit
    fun onFirstFrame() = Unit
    fun onUserJoined(name: String, coreUser: CoreUser) = Unit
    fun onUserMuted(name: String, coreUser: CoreUser) = Unit
    fun onUserUnmuted(name: String, coreUser: CoreUser) = Unit
    fun onUserLeft(name: String, coreUser: CoreUser) = Unit
    fun onFirstAudioFrame(name: String, coreUser: CoreUser) = Unit
    /**
     * Unlike the other user callbacks, this one gets a nullable name and no CoreUser.
     */
    fun onUserAudioChanged(name: String?, enable: Boolean)
    fun onUserVideoChanged(name: String, enable: Boolean, width: Int, height: Int) = Unit
}

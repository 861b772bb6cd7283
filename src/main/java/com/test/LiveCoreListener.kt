/*
 * Receives live core callbacks for the debug screen. Most overrides either forward to the
 * interface's default or do nothing. Only a user joining has an effect: it posts
 * UserJoinedRunnable for the activity onto the main thread. StartPreviewClick registers one
 * instance each time preview starts.
 */
package com.test

import android.os.Handler
import android.os.Looper
import com.bytedance.android.xr.xrsdk_api.business.livecore.CoreUser
import com.bytedance.android.xr.xrsdk_api.business.livecore.LiveCoreListener as IXRLiveCoreListener
import com.bytedance.android.xr.xrsdk_api.business.livecore.LiveCoreInfo

class LiveCoreListener(private val activity: XRtcLiveCoreActivity) : IXRLiveCoreListener {

    override fun onLiveCoreInfo(info: LiveCoreInfo) {
        super.onLiveCoreInfo(info)
    }

    override fun onLiveCoreEvent(engineId: Int, eventId: Int, timeMs: Long, msg: String, vararg params: Any?) {
        super.onLiveCoreEvent(engineId, eventId, timeMs, msg, *params)
    }

    /**
     * Empty bodies like this one drop the event without calling super, unlike the overrides that
     * forward to the interface defaults.
     */
    override fun onLiveCoreStart() {

    }

    override fun onUserJoined(name: String, coreUser: CoreUser) {
        super.onUserJoined(name, coreUser)
        // A fresh Handler on the main looper is made for each join. UserJoinedRunnable therefore
        // runs on the UI thread whatever thread delivered the callback.
        Handler(Looper.getMainLooper()).post(UserJoinedRunnable(activity))
    }

    override fun onUserLeft(name: String, coreUser: CoreUser) {
        super.onUserLeft(name, coreUser)
    }

    override fun onLiveCoreStop() {
    }

    override fun onUserVideoChanged(name: String, havVideo: Boolean, width: Int, height: Int) {
        super.onUserVideoChanged(name, havVideo, width, height)
    }

    override fun onUserAudioChanged(uid: String?, havAudio: Boolean) {

    }

    override fun onLiveCoreError() {

    }

    override fun onUserMuted(name: String, coreUser: CoreUser) {
        super.onUserMuted(name, coreUser)
    }

    override fun onFirstFrame() {

    }

    override fun onUserUnmuted(name: String, coreUser: CoreUser) {
        super.onUserUnmuted(name, coreUser)
    }

    override fun onRecovered() {

    }

    override fun onReconnect() {

    }
}

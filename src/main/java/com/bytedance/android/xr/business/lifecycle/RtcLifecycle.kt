/*
 * Tracks one process-wide call lifecycle: onStart creates the shared RtcLifecycle or updates its
 * call info, and onStop tears it down. Both run under the companion's lock, so they never
 * interleave. Stopping resets the audio mode to normal and releases the preload controller once.
 * When no LiveCore listeners remain, it also schedules the LiveCore release. It then clears the
 * instance, so the next onStart builds a fresh one.
 */
package com.bytedance.android.xr.business.lifecycle

import android.content.Context
import android.media.AudioManager
import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xr.business.log.LogDelegate
import com.bytedance.android.xr.business.prejoin2.LiveCoreManager
import com.bytedance.android.xr.business.prejoin2.XRPreloadController
import com.bytedance.android.xr.business.rtcmanager.RtcManager2
import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.utils.SystemServiceUtils
import com.bytedance.android.xr.xrsdk_api.business.livecore.LiveCoreListener
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2
import com.bytedance.android.xr.xrsdk_api.model.VoipStatus
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 全局生命周期：持有当前通话的 RtcManager、预加载控制器和通话信息
 */
class RtcLifecycle private constructor() {

    companion object {

        /**
         * Volatile so that getInstance callers, which do not take the lock, see the latest
         * assignment.
         */
        @Volatile
        private var instance: RtcLifecycle? = null

        /**
         *  获取当前活动 rtcLifecycle（如果存在）
         */
        fun getInstance() = instance

        /**
         * rtcLifecycle 通话开始时的触发时机，注意，这时不创建 RtcManager
         *
         * 它用来标记通话周期的开始
         */
        fun onStart(voipInfo: VoipInfoV2) = synchronized(this) {
            LogDelegate.d(tag = "RtcLifecycle",
                msg = "onStart, current rtcLifecycle=$instance, current voipInfo=${instance?.voipInfo}, new voipInfo=$voipInfo")

            // A second onStart without an onStop keeps the existing object, along with its
            // RtcManager and preload controller, and only swaps voipInfo; started is not touched.
            if (instance == null) {
                instance = RtcLifecycle().apply {
                    this.voipInfo = voipInfo
                    started.set(true)
                }
            } else {
                instance?.voipInfo = voipInfo
            }
        }

        /**
         * rtcLifecycle 通话结束时的触发时机，注意，这时不释放 RtcManager
         *
         * 它用来标记通话周期的结束
         */
        fun onStop(endStatus: VoipStatus?) {
            synchronized(this) {
                LogDelegate.d(tag = "RtcLifecycle", msg = "onStop, endStatus=null, rtcLifecycle=$instance")
                // Without an active lifecycle there is nothing to release.
                val rtcLifecycle = instance ?: return

                // 将音频模式恢复为 MODE_NORMAL
                val audioManager = XQContext.context?.let { SystemServiceUtils.getSystemService(it, Context.AUDIO_SERVICE) }
                // The mode changes only when a context exists and the service lookup yields an
                // AudioManager.
                if (audioManager is AudioManager) {
                    XrLogger.d(tag = "RingPlayer", msg = "playRing setMode = AudioManager.MODE_NORMAL")
                    audioManager.mode = AudioManager.MODE_NORMAL
                }

                rtcLifecycle.started.set(false)

                // 释放预加载的 LiveCore
                val preloadController = instance?.getPreloadController()
                // The released flag keeps a controller from being torn down twice.
                if (preloadController != null && !preloadController.released) {
                    preloadController.released = true
                    LogDelegate.i(preloadController.tag, "\u52a0\u623f\u95f4 \u9000\u51fa\u91ca\u653e, isPreJoin=${preloadController.isPreJoin}")
                    preloadController.active = false
                    LogDelegate.d(tag = preloadController.tag, msg = " # releaseLiveCore")
                    LiveCoreManager.getInstance().stopInteract()
                    LiveCoreManager.getInstance().liveCore?.unregisterLiveCoreListener(preloadController as LiveCoreListener)
                    val liveCoreManager = LiveCoreManager.getInstance()
                    // A missing liveCore counts as zero listeners, so the delayed release is still
                    // posted.
                    val listenerCount = liveCoreManager.liveCore?.getLiveCoreListenerCount() ?: 0
                    if (listenerCount <= 0) {
                        // 没有监听者时延迟 3 秒执行释放
                        XQContext.mainHandler.postDelayed(liveCoreManager.releaseRunnable, 3000L)
                    }
                    preloadController.joinRoomStatus = XRPreloadController.JoinRoomStatus.INIT
                }

                releaseInstance()
            }
        }

        private fun releaseInstance() {
            instance = null
        }
    }

    /**
     * Never assigned within this class.
     */
    var rtcManager: RtcManager2? = null

    /**
     * Created on first access, and onStop's call to getPreloadController creates it if needed, so
     * the release step always has a controller to work on.
     */
    private val mPreloadController by lazy { XRPreloadController() }

    var voipInfo: VoipInfoV2? = null

    /**
     * Set true by onStart when it creates the object, and false by onStop before teardown.
     */
    var started = AtomicBoolean(false)

    fun getPreloadController(): XRPreloadController = mPreloadController

    fun isPreloadActive(): Boolean = mPreloadController.active

}

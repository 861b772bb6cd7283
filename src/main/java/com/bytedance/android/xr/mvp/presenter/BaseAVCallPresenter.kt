/*
 * Base presenter for an audio/video call screen that passes call events, surface views and debug
 * text from the call layer to an optional CallView, and reacts to proximity readings. Subclasses
 * supply the RTC manager, call info, call manager, renderer and audio controller. A
 * DistanceChangeListener registered with the shared SystemInteractManager acquires or releases a
 * proximity screen-off wake lock, which is kept in wakeLock. release() removes this presenter from
 * callManager's lists, unregisters the sensor and headset listeners and drops the wake lock.
 * quit() calls release() first and can then schedule the activity to finish one second later.
 */
package com.bytedance.android.xr.mvp.presenter

import android.hardware.SensorEvent
import android.os.PowerManager
import android.view.View
import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xr.business.rtcmanager.RtcManager
import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.mvp.CallView
import com.bytedance.android.xr.mvp.MvpView
import com.bytedance.android.xr.utils.SystemInteractManager
import com.bytedance.android.xr.utils.SystemInteractManager.DistanceChangeListener
import com.bytedance.android.xr.utils.SystemInteractManager.HeadsetPlugListener
import com.bytedance.android.xr.xrsdk_api.business.CallActions
import com.bytedance.android.xr.xrsdk_api.business.CallInfo
import com.bytedance.android.xr.xrsdk_api.business.CallManager
import com.bytedance.android.xr.xrsdk_api.business.CallRenderer
import com.bytedance.android.xr.xrsdk_api.business.interact.InteractListener
import com.bytedance.android.xr.xrsdk_api.business.interact.InteractView
import com.bytedance.android.xr.xrsdk_api.business.interact.UserService

abstract class BaseAVCallPresenter<V : MvpView<*>>(view: V) : AbsPresenter<V>(view), InteractView,
    UserService, InteractListener {

    abstract val rtcManager: RtcManager?

    abstract val callInfo: CallInfo

    abstract val callManager: CallManager

    abstract val callView: CallView?

    abstract val callRenderer: CallRenderer

    abstract val callId: String

    abstract val callAudioController: CallActions

    override fun getTag() = "BaseAVCallPresenter"

    open fun needReleaseOnPause() = false

    abstract fun prepare()

    // 静音
    fun setMuted(mute: Boolean) {
        // Mute is passed inverted, so setMuted(true) calls toggleMic(false) and setMuted(false)
        // calls toggleMic(true).
        callAudioController.toggleMic(!mute)
    }

    var sensorListener: DistanceChangeListener = object : DistanceChangeListener {
        override fun onDistanceChanged(isFar: Boolean, isScreenOn: Boolean, event: SensorEvent) {
            // The screen-off lock is held only while the screen is on and the reading is near; a
            // far reading, or a screen that is already off, releases it.
            if (!isScreenOn || isFar) {
                releaseWakeLock()
            } else {
                acquireWakeLock()
            }
        }
    }

    /**
     * SystemInteractManager skips a listener it already holds, so repeated calls register this one
     * only once.
     */
    fun registerSensorListener() {
        SystemInteractManager.instance.addSensorListener(sensorListener)
    }

    fun isIdle() = callInfo.isCaller()

    fun isVideoMode() = !callInfo.isVideoCall()

    fun isCalling() = callInfo.isVideoCall()

    var headsetListener: HeadsetPlugListener = object : HeadsetPlugListener {
        override fun onHeadsetStateChanged(connected: Boolean) {
            callView
        }
    }

    var state = -1

    var speakerOn = false

    // ui控制

    fun onCallStart() {
        callView?.onCallStart()
    }

    fun onCallAnswered() {
        callView?.onCallAnswered()
    }

    open fun onRouteChanged(isSpeakerOn: Boolean) {}

    fun onCallFinish() {
        callView?.onCallFinish()
        if (!isIdle() && !isCalling()) {
            SystemInteractManager.instance.addSensorListener(sensorListener)
        }
    }

    override fun onPause() {

    }

    override fun onStart() {}

    fun updateCallState(isVideo: Boolean, micOpen: Boolean) {
        callView?.updateCallState(isVideo, micOpen)
    }

    override fun reset() {
        callView?.resetCallUi()
    }

    override fun setSurfaceView(surfaceView: View) {
        callView?.attachBgSurfaceView(surfaceView)
    }

    override fun setSmallSurfaceView(smallSurfaceView: View, isMe: Boolean) {
        callView?.attachSmallSurfaceView(smallSurfaceView, isMe)
    }

    override fun setFloatSurfaceView(floatSurfaceView: View) {}

    override fun setView(view: View) {}

    override fun onInteractMessage(debugInfo: String) {
        callView?.showDebugInfo(debugInfo)
    }

    override fun setSource(source: (String) -> Unit) {
        // The callback gets an empty string both when no view is attached and when the view
        // returns a null source.
        source(callView?.getSource() ?: "")
    }

    override fun setAutoEffect(autoEffect: (Boolean) -> Unit) {
        // Reports false while a view is attached and nothing when none is.
        if (callView != null) autoEffect(false)
    }

    override fun getInteractId(): String = getTag()

    override fun clearUsers() {}

    override fun onDetachView() {

    }

    fun onConnectionChanged(connected: Boolean) {
        callView
    }

    override fun onUserUpdate(audioTimeout: Boolean, msg: String, isCallingCanceled: Boolean) {
        XrLogger.log(getTag(), "endCall() audioTimeout? $audioTimeout msg? $msg isCallngCanceled? $isCallingCanceled")
    }


    private var wakeLock: PowerManager.WakeLock? = null

    // 贴近时熄屏
    fun acquireWakeLock() {
        // A new lock is built only when none is held, so repeated near readings do not stack
        // acquisitions.
        if (wakeLock == null || wakeLock?.isHeld != true) {
            wakeLock = SystemInteractManager.instance.run {
                mPowerManager.newWakeLock(
                    PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                    wakeTag
                )
            }
            // The timeout of 10 * 60 * 1000 = 600000 ms lets the lock lapse on its own if
            // releaseWakeLock is never reached.
            wakeLock?.acquire(10 * 60 * 1000L /*10 minutes*/)
        }
    }

    fun releaseWakeLock() {
        if (wakeLock != null && wakeLock!!.isHeld) {
            // With reference counting off, this single release frees the lock however many times
            // it was acquired; clearing the field then lets acquireWakeLock build a fresh one.
            wakeLock?.setReferenceCounted(false)
            wakeLock?.release()
            wakeLock = null
        }
    }

    open fun ensureRelease() {
        XrLogger.log(tag = getTag(), msg = "ensureRelease")
    }

    var released = false

    open fun releaseRtc() {
        rtcManager?.release()
    }

    override fun release() {
        callView?.detachBgSurface()
        callView?.detachSmallSurface()
        callManager.removeInteractListener(this)
        callManager.removeUserService(this)
        callManager.removeInteractView(this)
        // The listener is removed from the shared list directly, and the system sensor listener is
        // unregistered once the list is empty; addSensorListener registers it again when the list
        // goes from empty to non-empty.
        SystemInteractManager.instance.run {
            sensorListeners.remove(sensorListener)
            if (sensorListeners.size == 0) {
                mSensorManager.unregisterListener(sensorEventListener)
            }
        }
        SystemInteractManager.instance.removeHeadsetListener(headsetListener)
        releaseWakeLock()
    }

    /**
     * Keeping one Runnable instance lets removeCallbacks in quit match a finish job that was
     * posted earlier; the lazy is created without locking.
     */
    private val finishActivityJob by lazy(LazyThreadSafetyMode.NONE) {
        Runnable {
            callView?.finishActivity()
        }
    }

    fun quit(delay: Boolean) {
        release()
        if (delay) {
            // Removing the pending job first means repeated delayed quits leave one finish
            // scheduled, 1000 ms after the last call.
            XQContext.mainHandler.removeCallbacks(finishActivityJob)
            XQContext.mainHandler.postDelayed(finishActivityJob, 1000)
        }
        XrLogger.log(tag = getTag(), msg = "quit(),release view")
    }
}

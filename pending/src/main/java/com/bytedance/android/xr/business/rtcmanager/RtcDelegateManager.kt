package com.bytedance.android.xr.business.rtcmanager

import android.view.View
import com.bytedance.android.xferrari.util.ForegroundChecker
import com.bytedance.android.xr.business.event.XrRtcEventHelper
import com.bytedance.android.xr.business.rtcmanager.delegate.RtcDebugInfoDelegate
import com.bytedance.android.xr.business.rtcmanager.delegate.RtcListenerDelegate
import com.bytedance.android.xr.business.rtcmanager.delegate.RtcViewDelegate
import com.bytedance.android.xr.xrsdk_api.business.CallManager
import com.bytedance.android.xr.xrsdk_api.business.RtcContext
import com.bytedance.android.xr.xrsdk_api.business.interact.InteractListener
import com.bytedance.android.xr.xrsdk_api.business.interact.InteractView
import com.bytedance.android.xr.xrsdk_api.business.interact.UserService

/**
 * Routes calls to the view, listener and debug-info delegates.
 */
class RtcDelegateManager(rtcContext: RtcContext): RtcComponentBase(rtcContext), RtcViewController, CallManager {

    @JvmField val viewManager = RtcViewDelegate()
    @JvmField val listenerManager = RtcListenerDelegate()
    @JvmField var debugInfoManager = RtcDebugInfoDelegate()

    override fun addRtcListener(rtcListener: UserService) {
        listenerManager.add(rtcListener)
    }

    /**
     * Unregisters the listener and undoes addRtcListener.
     */
    override fun dispatchRtcListener(rtcListener: UserService) {
        listenerManager.remove(rtcListener)
    }

    override fun addRtcView(rtcView: InteractView) {
        viewManager.add(rtcView)
    }

    override fun dispatchRtcView(rtcView: InteractView) {
        viewManager.remove(rtcView)
    }

    override fun showView(view: View) {
        viewManager.showView(view)
    }

    override fun hideView(view: View) {
        viewManager.hideView(view)
    }

    override fun removeView(it: View) {
        viewManager.removeView(it)
    }
    override fun setViewVisible(view: View, visible: Boolean) {
        viewManager.setViewVisible(view, visible)
    }

    /**
     * Unregisters a debug listener added through logDebugInfo.
     */
    override fun dispatchDebugInfo(debugInfo: InteractListener) {
        debugInfoManager.remove(debugInfo)
    }

    override fun setAudioState(audioEnable: Boolean, devicesState: Boolean) {
        viewManager.setAudioState(audioEnable, devicesState)
    }

    override fun updateViews(localView: View, remoteView: View, inChat: Boolean?) {
        viewManager.updateViews(localView, remoteView, inChat)
    }

    @JvmField var debugLog = ""
    /**
     * Registering clears the accumulated log, so the new listener starts from empty text.
     */
    override fun logDebugInfo(debugInfo: InteractListener) {
        debugInfoManager.add(debugInfo)
        debugLog = ""
    }
    /**
     * Reports one event per view visited by forEachView. Nothing is reported when source is null
     * or empty, and a null hasEffect counts as "0".
     */
    private class SourceLogAction(private val delegateManager: RtcDelegateManager) : (String?) -> Unit {

        override fun invoke(source: String?) {
            delegateManager.viewManager.forEachView { hasEffect ->
                if (!source.isNullOrEmpty()) {
                    val callId = delegateManager.getRtcInfoManager().getCallId()?.toString()
                    val videoCall = if (delegateManager.getRtcInfoManager().isVideoCall()) "1" else "0"
                    val callSetting = "personal"
                    val isEffectConfigNotEmpty = if (hasEffect == true) "1" else "0"
                    XrRtcEventHelper.reportAnswerWithEffect(callId, source, videoCall, callSetting, isEffectConfigNotEmpty)
                }
            }
        }
    }

    /**
     * Appends made in the background are dropped, not buffered. Each call sends the whole
     * accumulated text, not just the new line.
     */
    fun appendLog(append: String) {
        if (!ForegroundChecker.isForeground()) {
            return
        }
        debugLog += " \n $append"
        debugInfoManager.onInteractMessage(debugLog)
    }

    fun reportLog(success: Boolean = false, msg: String = "", closedByRemote: Boolean = false) {
        listenerManager.onUserUpdate(success, msg, closedByRemote)
    }

    /**
     * Only the view delegate is released. Listener and debug registrations are kept.
     */
    fun release() {
        viewManager.release()
    }

}

/*
 * Serves as the call's CallManager and view controller by passing each request to one of three
 * delegates: views go to RtcViewDelegate, user services to RtcListenerDelegate, and debug
 * listeners to RtcDebugInfoDelegate. Adding and removing listeners is wrapped in action objects
 * that the matching delegate runs through execute. It also keeps a debug text that appendLog grows
 * and pushes to the debug listeners, and it forwards user update reports from reportLog to the
 * listener delegate.
 */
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

class RtcDelegateManager(rtcContext: RtcContext): RtcComponentBase(rtcContext), RtcViewController, CallManager {

    @JvmField val viewManager = RtcViewDelegate()
    @JvmField val listenerManager = RtcListenerDelegate()
    @JvmField var debugInfoManager = RtcDebugInfoDelegate()

    override fun addUserService(rtcListener: UserService) {
        // The listener is not added directly. An action object is built and the listener delegate
        // runs it.
        listenerManager.execute(RtcListenerDelegate.AddListenerAction(listenerManager, rtcListener))
    }

    /**
     * Unregisters the listener and undoes addUserService.
     */
    override fun removeUserService(rtcListener: UserService) {
        listenerManager.execute(RtcListenerDelegate.RemoveListenerAction(listenerManager, rtcListener))
    }

    override fun addInteractView(rtcView: InteractView) {
        viewManager.registerDelegate(rtcView)
    }

    override fun removeInteractView(rtcView: InteractView) {
        viewManager.unregisterDelegate(rtcView)
    }

    override fun showView(view: View) {
        // The view is set before show so that showing applies to this view.
        viewManager.setView(view)
        viewManager.show()
    }

    override fun hideView(view: View) {
        viewManager.hide()
    }

    override fun removeView(it: View) {
        // Resets the view delegate whatever view is passed.
        viewManager.reset()
    }
    override fun setViewVisible(view: View, visible: Boolean) {
        if (visible) viewManager.show() else viewManager.hide()
    }

    /**
     * Unregisters a debug listener added through addInteractListener.
     */
    override fun removeInteractListener(debugInfo: InteractListener) {
        debugInfoManager.execute(RtcDebugInfoDelegate.RemoveDebugInfoAction(debugInfoManager, debugInfo))
    }

    override fun setAudioState(audioEnable: Boolean, devicesState: Boolean) {
        // The speaker flag comes from devicesState.
        viewManager.setSpeakerEnable(devicesState)
    }

    override fun setSmallOrUp(isSmallOrUp: Boolean, toVideo: Boolean) {
        viewManager.setSmallOrUp(isSmallOrUp, toVideo)
    }

    override fun updateViews(localView: View, remoteView: View?, inChat: Boolean?) {
        // Nothing is updated when remoteView is null.
        remoteView?.let { viewManager.setLocalRemoteView(localView, it, inChat) }
    }

    /**
     * Accumulated debug text. Adding a debug listener clears it, so the log starts fresh from
     * there.
     */
    @JvmField var debugLog = ""
    override fun addInteractListener(debugInfo: InteractListener) {
        debugInfoManager.execute(RtcDebugInfoDelegate.AddDebugInfoAction(debugInfoManager, debugInfo))
        debugLog = ""
    }
    /**
     * A callable that takes an answer source and registers an auto-effect callback on the view
     * delegate. When the callback fires and the source is not empty, it reports the answer with:
     * the call id, "1" or "0" for video, the fixed setting "personal", and "1" only when hasEffect
     * is true (null counts as "0").
     */
    private class SourceLogAction(private val delegateManager: RtcDelegateManager) : (String?) -> Unit {

        override fun invoke(source: String?) {
            delegateManager.viewManager.setAutoEffect { hasEffect ->
                if (!source.isNullOrEmpty()) {
                    val callId = delegateManager.rtcInfoManager.getCallId()?.toString()
                    val videoCall = if (delegateManager.rtcInfoManager.isVideoCall()) "1" else "0"
                    val callSetting = "personal"
                    val isEffectConfigNotEmpty = if (hasEffect == true) "1" else "0"
                    XrRtcEventHelper.reportAnswerWithEffect(callId, source, videoCall, callSetting, isEffectConfigNotEmpty)
                }
            }
        }
    }

    fun appendLog(append: String) {
        // Entries made while the app is in the background are dropped and never added to debugLog.
        if (!ForegroundChecker.isForeground()) {
            return
        }
        // Each entry goes on a new line, and the whole accumulated log is sent every time, not
        // just the new entry.
        debugLog += " \n $append"
        debugInfoManager.onInteractMessage(debugLog)
    }

    /**
     * With no arguments this reports failure, an empty message and not closed by remote.
     */
    fun reportLog(success: Boolean = false, msg: String = "", closedByRemote: Boolean = false) {
        listenerManager.onUserUpdate(success, msg, closedByRemote)
    }

    fun release() {
        viewManager.release()
    }

}

/*
 * Entry point for starting and checking IM chat calls; it initializes the XRtc SDK first and only
 * then reaches the MayaRtcAbility service. startChatCall and checkChatCallEnabled wrap their
 * request in an XrMsgCallback, and checkPlugin wraps that again in CheckXRtcPluginCallback, which
 * logs the initializer's outcome and forwards it. isChatCallEnabled answers synchronously without
 * starting initialization. Every method first asks PatchProxy whether a patch handles the call and
 * returns early if so.
 */
package com.ss.android.ugc.aweme.im

import android.content.Context
import android.os.Build
import android.widget.Toast
import com.bytedance.android.xr.xrsdk_api.business.MayaRtcAbility
import com.bytedance.android.xr.xrsdk_api.model.CallTriggerSource
import com.bytedance.ies.dmt.ui.toast.DmtToast
import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ugc.aweme.framework.log.AppLog
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.im.service.XRtcCallService
import com.ss.android.ugc.aweme.xrtc.sdkinit.XRtcSdkInitializer
import com.ss.android.ugc.aweme.xrtc_api.XrMsgCallback

object XRtcCallProxy : XRtcCallService {

    private fun checkPlugin(callback: XrMsgCallback) {
        if (PatchProxy.proxy(
                arrayOf<Any>(callback),
                this,
                quickRedirect,
                false,
                116288
            ).isSupported
        ) {
            return
        }
        // Initialization is always requested as a user action. Its outcome reaches the caller only
        // through onSuccess or onFailure of the wrapper.
        XRtcSdkInitializer.initWithListener(CheckXRtcPluginCallback(callback), CallTriggerSource.USER_ACTION)
    }

    override fun startChatCall(
        context: Context,
        userId: Long,
        toUserId: Long,
        toSecUid: String,
        clickFrom: String,
        enterFrom: String,
        scene: Int,
        extraInt: Int?,
        extraStr: String?
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, userId, toUserId, toSecUid, clickFrom, enterFrom, scene, extraInt, extraStr), this, quickRedirect, false, 116289).isSupported) {
            return
        }
        logMessage("startChatCall start: $userId, $toUserId, $toSecUid")
        // All call parameters are captured in the task, so they can be passed unchanged to
        // startCall once initialization succeeds.
        checkPlugin(StartChatCallTask(context, userId, toUserId, toSecUid, clickFrom, enterFrom, scene, extraInt, extraStr))
    }

    override fun checkChatCallEnabled(callback: (Boolean) -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any>(callback), this, quickRedirect, false, 116286).isSupported) {
            return
        }
        logMessage("checkChatCallEnabled start")

        checkPlugin(CheckChatCallCallback(callback))
    }

    override fun isChatCallEnabled(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 116290)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Returns false until the SDK is initialized and does not start initialization itself.
        // checkChatCallEnabled starts initialization and then asks the same isAvailable.
        return if (XRtcSdkInitializer.isSdkInitialized()) {
            ServiceManager.get().getService(MayaRtcAbility::class.java).isAvailable()
        } else {
            false
        }
    }

    /**
     * Holds a pending startChatCall. On success it hands its stored arguments to
     * MayaRtcAbility.startCall. On failure it shows a toast only below Lollipop; on newer versions
     * a failure leaves only the wrapper's log line.
     */
    private class StartChatCallTask(val context: Context, val userId: Long, val toUserId: Long, val toSecUid: String, val clickFrom: String, val enterFrom: String, val scene: Int, val extraInt: Int?, val extraStr: String?) : XrMsgCallback {
        override fun onSuccess() {
            if (PatchProxy.proxy(
                    emptyArray(),
                    this,
                    quickRedirect,
                    false,
                    116284
                ).isSupported
            ) {
                return
            }
            ServiceManager.get().getService(MayaRtcAbility::class.java).startCall(context, userId, toUserId, toSecUid, clickFrom, enterFrom, scene, extraInt, extraStr)
        }

        override fun onFailure() {
            if (PatchProxy.proxy(
                    emptyArray(),
                    this,
                    quickRedirect,
                    false,
                    116285
                ).isSupported
            ) {
                return
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                logMessage("startChatCall fail: versionUnAvailable")
                DmtToast.makeToast(AppContextManager.INSTANCE.applicationContext, 2131567671, Toast.LENGTH_SHORT).show()
            }
        }

        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Turns the initializer's outcome into a Boolean for checkChatCallEnabled, where failure
     * always gives false.
     */
    private class CheckChatCallCallback(val callback: (Boolean) -> Unit) : XrMsgCallback {
        override fun onSuccess() {
            if (PatchProxy.proxy(
                    emptyArray(),
                    this,
                    quickRedirect,
                    false,
                    116280
                ).isSupported
            ) {
                return
            }

            // After successful initialization the answer comes from isAvailable, as in isChatCallEnabled.
            callback.invoke(ServiceManager.get().getService(MayaRtcAbility::class.java).isAvailable())
        }

        override fun onFailure() {
            if (PatchProxy.proxy(
                    emptyArray(),
                    this,
                    quickRedirect,
                    false,
                    116281
                ).isSupported
            ) {
                return
            }
            callback.invoke(false)
        }

        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Logs each outcome of XRtcSdkInitializer and forwards it unchanged to the wrapped callback.
     */
    private class CheckXRtcPluginCallback(val callback: XrMsgCallback) : XrMsgCallback {
        override fun onSuccess() {
            if (PatchProxy.proxy(
                    emptyArray(),
                    this,
                    quickRedirect,
                    false,
                    116282
                ).isSupported
            ) {
                return
            }
            logMessage("checkXRtcPlugin onSuccess")
            callback.onSuccess()
        }

        override fun onFailure() {
            if (PatchProxy.proxy(
                    emptyArray(),
                    this,
                    quickRedirect,
                    false,
                    116283
                ).isSupported
            ) {
                return
            }
            logMessage("checkXRtcPlugin onFailed")
            callback.onFailure()
        }

        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Messages from this object and from its nested classes pass through here and are logged with
     * the IMXRtcProxyImpl prefix.
     */
    fun logMessage(s: String) {
        if (PatchProxy.proxy(arrayOf<Any>(s), this, quickRedirect, false, 116287).isSupported) {
            return
        }
        AppLog.log("IMXRtcProxyImpl $s")
    }

    /**
     * Read by the PatchProxy checks in this object's own methods. The nested classes resolve
     * quickRedirect to their own companion field instead, because the nearer scope wins.
     */
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null
}

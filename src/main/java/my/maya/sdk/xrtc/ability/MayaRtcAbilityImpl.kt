/*
 * Connects the app's call entry points to the XR call service. startCall and openUri return early
 * when the polling config is disabled, and isAvailable reports that same flag. When a call can
 * start, startCall caches the target's sec uid, queries the user, and on success caches the user
 * and launches a video call through the call launcher. isInCall and stop ignore the config flag.
 */
package my.maya.sdk.xrtc.ability

import android.content.Context
import android.net.Uri
import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xferrari.factory.EffectFactory
import com.bytedance.android.xr.R
import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.business.config.CallConfig
import com.bytedance.android.xr.business.incoming.IncomingManager
import com.bytedance.android.xr.business.user.LoggingUserQueryCallback
import com.bytedance.android.xr.business.user.XrUserManager
import com.bytedance.android.xr.service.XrServiceProvider
import com.bytedance.android.xr.utils.UidUtils
import com.bytedance.android.xr.xrsdk_api.base.c.CallListener
import com.bytedance.android.xr.xrsdk_api.business.MayaRtcAbility
import com.bytedance.android.xr.xrsdk_api.business.VoipType
import com.soltanor.android.rtc.manager.RtcManager
import my.maya.core.service.registry.ServiceRegistry

class MayaRtcAbilityImpl : MayaRtcAbility {

    private val logTag = "MayaRtcAbilityImpl"

    override fun startCall(
            context: Context,
            loginUid: Long,
            toUid: Long,
            toSecUid: String,
            clickFrom: String,
            enterFrom: String?,
            callType: Int,
            pairDuration: Int?,
            matchFeatures: String?
    ) {
        if (!CallConfig.PollingConfig.isEnabled()) {
            return
        }

        //如果有声电话进行拦截
        val isBusy = IncomingManager.instance
                .ringController?.canShow?.invoke() ?: false

        // isBusy is true only when a ring controller exists and its canShow returns true. A
        // missing controller or callback counts as not busy. In the busy case only a busy effect
        // is created and no call starts.
        if (isBusy) {
            ServiceRegistry.get(EffectFactory::class.java)?.createEffectById(
                    XQContext.contextSecurity,
                    R.string.vc_group_call_busy
            )
        } else {
            // When XQContext is not initialized, a different effect is created and no call is
            // started.
            if (!XQContext.isInit()) {
                ServiceRegistry.get(EffectFactory::class.java)?.createEffectById(
                        XQContext.contextSecurity,
                        R.string.vc_incoming_call_free
                )
            } else {
                // The key combines both uids, and the success callback below captures it for the
                // launcher.
                val uidKey = UidUtils.buildUidKey(loginUid, toUid)
                val uid = toUid
                // The sec uid is cached under the target uid before the user query is issued.
                XrUserManager.secUidCache.put(uid, toSecUid)
                XrUserManager.queryXrUser(uid, null, null, object : LoggingUserQueryCallback() {
                    override fun onSuccess(user: CallListener) {
                        super.onSuccess(user)
                        // The queried user is cached under the target uid, then a video call
                        // starts. enterFrom falls back to "chat" when null.
                        XrUserManager.userCache.put(uid, user)
                        XrServiceProvider.getXrService().callLauncher.startCall(
                                context,
                                uidKey,
                                VoipType.VOIP_TYPE_VIDEO,
                                true,
                                "",
                                enterFrom = enterFrom ?: "chat",
                                clickFrom = clickFrom)
                    }

                    // On failure only the base callback runs, so no call starts and no effect is
                    // shown.
                    override fun onFail(errorMsg: String?) {
                        super.onFail(errorMsg)
                    }
                })
            }
        }
    }

    override fun openUri(context: Context, uri: Uri) {
        if (!CallConfig.PollingConfig.isEnabled()) {
            return
        }
        XrServiceProvider.getXrService().callLauncher.openUri(context, uri)
    }

    override fun isAvailable(): Boolean {
        return CallConfig.PollingConfig.isEnabled()
    }

    override fun isInCall(): Boolean {
        XrLogger.log(tag = logTag, msg = "currentStatus: isCalling?{${RtcManager.INSTANCE.isActive()}} isOnCall?{${RtcManager.INSTANCE.isInCall()}}")
        // The user counts as in a call if the RTC manager is either active or in a call. Both
        // values are logged first.
        return RtcManager.INSTANCE.isActive() || RtcManager.INSTANCE.isInCall()
    }

    override fun stop() {
        // Only cancels incoming-call notifications and is not gated by the polling config.
        IncomingManager.instance.cancelNotificationIfNeedWhenLogout()
    }
}

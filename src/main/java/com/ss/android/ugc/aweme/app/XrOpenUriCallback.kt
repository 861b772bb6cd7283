/*
 * Opens a stored Uri from a stored Activity through the registered MayaRtcAbility service once a
 * message operation reports success. Failure does nothing.
 */
package com.ss.android.ugc.aweme.app

import android.app.Activity
import android.net.Uri
import com.bytedance.android.xr.xrsdk_api.business.MayaRtcAbility
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.xrtc_api.XrMsgCallback
import my.maya.core.service.registry.ServiceRegistry as ServiceLocator

class XrOpenUriCallback(private val activity: Activity, private val uri: Uri) : XrMsgCallback {
    override fun onFailure() {
    }

    /**
     * If no MayaRtcAbility is registered, the safe call makes this a no-op.
     */
    override fun onSuccess() {
        // If the patch redirect reports the call as handled, the openUri call below is skipped.
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 53891).isSupported) {
            return
        }
        (ServiceLocator.getService(MayaRtcAbility::class.java))?.openUri(this.activity, this.uri)
    }

    companion object {

        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}

/*
 * Stops the interact session on the live core stored by preview, and does nothing while that is
 * still null.
 */
package com.test

import android.view.View
import com.bytedance.android.xr.xrsdk_api.business.livecore.IXRLiveCore

class StopInteractClick(private val activity: XRtcLiveCoreActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val liveCore: IXRLiveCore = activity.liveCore ?: return
        liveCore.stopInteract()
    }
}

/*
 * Keeps a flag for whether the device is online and reacts to the network type changes reported to
 * NetworkListener, which init registers. Each MOBILE or WIFI event reads the flag before setting
 * it to true. So a RE_CONN poll is requested only on the first such event after a NONE event or an
 * offline start, and only while RTC is down and a user is logged in.
 */
package com.bytedance.android.xr.business.guarantee

import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xr.business.rtcmanager.NetworkChangeListener
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.android.xr.R
import com.bytedance.android.xr.XrServices
import com.bytedance.android.xr.business.user.XrUserManager
import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.service.XrServiceImpl
import com.bytedance.android.xr.utils.ToastUtils
import com.bytedance.android.xr.xrsdk_api.business.PollingType
import com.bytedance.android.xr.xrsdk_api.model.CallTriggerSource

class XrGuaranteeService {

    /**
     * Starts watching the network, so a lost call is pulled again on reconnect and mobile data is
     * warned of during a call.
     */
    fun init(scene: CallTriggerSource) {
        // The scene is only logged and has no effect on what gets registered.
        XrLogger.log(tag = "XRGuaranteeService", msg = "init $scene")
        NetworkListener.register(XQContext.contextSecurity)
    }

    companion object GuaranteeState {
	val INSTANCE by lazy { XrGuaranteeService() }

	/**
	 * 是否已连接，初始值取自当前网络状态
	 */
	private var connected: Boolean = NetworkUtils.isNetworkAvailable(XQContext.contextSecurity)

	fun setConnected(connected: Boolean) {
	    this.connected = connected
	}

	fun isConnected(): Boolean {
	    return connected
	}
    }

    object NetworkListener : NetworkChangeListener() {

	override fun onNetworkChanged(type: NetworkChangeListener.NetworkType) {
	    XrLogger.logTagged(
		XrServices.roomService.logPrefix(),
		"XRGuaranteeService",
		"Network Change: currentNetworkType? {${type}}"
	    )
	    when (type) {
		NetworkChangeListener.NetworkType.MOBILE -> {
		    // Example: NONE sets the flag false, then WIFI with RTC down and a user logged in
		    // gives one RE_CONN; a second WIFI finds the flag already true and requests nothing.
		    if (!XrServices.roomService.isRtcConnected()
			&& XrUserManager.isLoggedIn()
			&& !isConnected()
		    ) {
			XrServiceImpl.callLauncher.onCallState(PollingType.RE_CONN)
		    }
		    // The mobile-data toast does not depend on the flag, so it shows on every MOBILE event
		    // while a call is active.
		    if (XrServices.roomService.isCalling()
			|| XrServices.roomService.isInCall()
		    ) {
			ToastUtils.showToastText(
			    XQContext.contextSecurity.getString(
				R.string.xr_rtc_mobile_tip
			    )
			)
		    }
		    setConnected(true)
		}
		NetworkChangeListener.NetworkType.WIFI -> {
		    if (!XrServices.roomService.isRtcConnected()
			&& XrUserManager.isLoggedIn()
			&& !isConnected()) {
			XrServiceImpl.callLauncher.onCallState(PollingType.RE_CONN)
		    }
		    setConnected(true)
		}
		NetworkChangeListener.NetworkType.NONE -> {
		    setConnected(false)
		}
		else -> {
		}
	    }
	}
    }
}

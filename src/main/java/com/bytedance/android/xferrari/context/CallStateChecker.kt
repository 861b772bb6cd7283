package com.bytedance.android.xferrari.context

import com.bytedance.android.xr.common.phone.PhoneCallMonitor

/**
 * Whether a call may be answered now: not while the phone is in a regular phone call.
 */
class CallStateChecker private constructor() {

    fun canAcceptCall(): Boolean = !PhoneCallMonitor(XQContext.contextSecurity).isInCall()

    companion object {
        private val checker by lazy { CallStateChecker() }

        @JvmStatic
        fun getInstance(): CallStateChecker = checker
    }
}

package com.bytedance.android.xr.business.push

object MessageCheckerRegistry {
    /**
     * Lazy, but it only returns the CallAckCache object itself.
     */
    val messageChecker by lazy { CallAckCache }
    /**
     * Both handlers are vars and can be swapped at runtime.
     */
    var primaryChecker: VoipPushHandler1V1 = VoipPushHandler1V1()
    var secondaryChecker: GroupVoipPushHandler = GroupVoipPushHandler()
}

/*
 * Decides, after the user query, whether the call screen stays open. For a friend, the callback
 * runs. For anyone else the activity finishes, and a dial event is logged first when the presenter
 * is idle. A failed query only does the base logging, so the screen stays open.
 */
package com.soltanor.android.rtc.ui

import com.bytedance.android.xr.business.rtcmanager.event.RtcEventUtil
import com.bytedance.android.xr.business.user.LoggingUserQueryCallback
import com.bytedance.android.xr.xrsdk_api.base.c.CallListener

class UserCallStateListener constructor(
    private val activity: AVCallActivity,
    private val callback: (() -> Unit)?
) : LoggingUserQueryCallback() {
    override fun onSuccess(user: CallListener) {
        super.onSuccess(user)
        if (user.isFriend()) {
            callback?.invoke()
        } else {
            val presenter = activity.avCallPresenter
            if (presenter.isIdle()) {
                RtcEventUtil.logDialEvent(
                    activity.enterSource,
                    presenter.callInfo.getConversationId(),
                    null,
                    presenter.isCalling(),
                    false
                )
            }
            activity.finish()
        }
    }

    override fun onFail(message: String?) {
        super.onFail(message)
    }
}

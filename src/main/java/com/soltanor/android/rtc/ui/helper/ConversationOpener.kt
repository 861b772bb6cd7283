package com.soltanor.android.rtc.ui.helper

import androidx.appcompat.app.AppCompatActivity
import com.bytedance.android.xr.business.user.LoggingUserQueryCallback
import com.bytedance.android.xr.business.user.XrUserManager
import com.bytedance.android.xr.xrsdk_api.base.c.CallListener

/**
 * Opens the call's conversation partner: the user is looked up and kept in the user cache, where
 * the call screen and its notifications read the name and avatar from.
 */
class ConversationOpener(private val activity: AppCompatActivity) {
    fun open(uid: Long) {
        XrUserManager.queryXrUser(uid, null, activity, object : LoggingUserQueryCallback() {
            override fun onSuccess(user: CallListener) {
                super.onSuccess(user)
                XrUserManager.userCache[uid] = user
            }
        })
    }
}

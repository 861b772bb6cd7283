package com.soltanor.android.rtc.ui.profile

import androidx.appcompat.app.AppCompatActivity
import com.soltanor.android.rtc.ui.helper.ConversationOpener

/**
 * Loads the other side's profile for the call screen.
 */
class ProfileNavigator(private val activity: AppCompatActivity) {
    fun openProfile(uid: Long) {
        ConversationOpener(activity).open(uid)
    }
}

/*
 * Carries the event type, account type and group, author and target-user ids, which default to
 * empty, for notification reports.
 */
package com.ss.android.ugc.aweme.familiar.ui

import com.meituan.robust.ChangeQuickRedirect

data class PushNotificationParams(
        val eventType: String,
        val accountType: String,
        val groupId: String = "",
        val authorId: String = "",
        val toUserId: String = ""
) {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

}

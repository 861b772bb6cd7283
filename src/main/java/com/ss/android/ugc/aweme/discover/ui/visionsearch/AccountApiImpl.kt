package com.ss.android.ugc.aweme.discover.ui.visionsearch

import com.ss.android.ugc.aweme.account.AccountProxy
import com.ss.android.ugc.aweme.visionsearch.api.ResultAvailability

/**
 * Whether a user is signed in, for vision search.
 */
class AccountApiImpl : ResultAvailability {
    override fun isAvailable(): Boolean = AccountProxy.userService().isLogin
}

package com.ss.android.ugc.aweme.xferrari.impl.network

import com.bytedance.android.xferrari.network.XQHostNetworkManager
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.ies.ugc.appcontext.AppContextManager

/**
 * The host's network state: read from the system on each call.
 */
class XQHostNetworkManagerImpl : XQHostNetworkManager {
    override fun isNetworkAvailable(): Boolean =
        NetworkUtils.isNetworkAvailable(AppContextManager.INSTANCE.applicationContext)
}

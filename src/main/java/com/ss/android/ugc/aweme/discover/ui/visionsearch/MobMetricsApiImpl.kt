package com.ss.android.ugc.aweme.discover.ui.visionsearch

import com.ss.android.ugc.aweme.common.EventLogger
import com.ss.android.ugc.aweme.visionsearch.api.EventReporter

/**
 * Sends vision search events through the app's event log; getParam answers the latest value sent
 * under a key.
 */
class MobMetricsApiImpl : EventReporter {
    private val lastParams = HashMap<String, String>()

    override fun sendEvent(event: String, params: Map<String, String>) {
        lastParams.putAll(params)
        EventLogger.logEvent(event, params)
    }

    override fun getParam(key: String): String? = lastParams[key]
}

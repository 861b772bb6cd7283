package com.android.ttcjpaysdk.authorization.activity

/**
 * Stop hook of the authorization page: finishes the stop through handleStop().
 */
object RealNameAuthActivityHook {
    @JvmStatic
    fun onStop(activity: TTCJPayRealNameAuthActivity) {
        activity.handleStop()
    }
}

package com.bytedance.android.xr.business.pending

/**
 * Posted to the host when a new call waits for the running one to close before its screen opens.
 */
class PendingCallEvent

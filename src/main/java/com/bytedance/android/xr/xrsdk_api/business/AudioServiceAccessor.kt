package com.bytedance.android.xr.xrsdk_api.business

/**
 * Access to the call's audio services (handed out by the RtcContext).
 */
interface AudioServiceAccessor

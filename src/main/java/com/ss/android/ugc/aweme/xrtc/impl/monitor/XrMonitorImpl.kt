package com.ss.android.ugc.aweme.xrtc.impl.monitor

import com.bytedance.android.xr.xrsdk_api.base.monitor.IXrMonitorApi

/**
 * The host's monitor service for the call SDK.
 */
class XrMonitorImpl : IXrMonitorApi

package com.bytedance.android.xr.xrsdk_api.base.monitor

/**
 * The host's monitor service, registered for the call SDK.
 */
interface IXrMonitorApi

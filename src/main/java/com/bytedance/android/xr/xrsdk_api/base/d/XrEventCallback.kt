package com.bytedance.android.xr.xrsdk_api.base.d

/**
 * An event the host hands to the SDK's event handler.
 */
interface XrEventCallback

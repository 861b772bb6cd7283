package com.bytedance.android.xr.xrsdk_api.model

import java.io.Serializable

/**
 * The push's context block; read by no one in the SDK.
 */
class Context : Serializable

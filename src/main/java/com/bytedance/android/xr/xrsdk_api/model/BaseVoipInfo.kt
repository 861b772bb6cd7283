/*
 * Declares an empty open base class that other types can extend.
 */
package com.bytedance.android.xr.xrsdk_api.model

open class BaseVoipInfo

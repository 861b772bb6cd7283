package com.bytedance.android.xr.xrsdk_api.business.livecore

/**
 * The users of a live core session, one entry per user name.
 */
interface IEntryRegistry {
    fun findEntry(name: String): CoreUserImpl?
    fun getOrCreateEntry(name: String): CoreUserImpl
}

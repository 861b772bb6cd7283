/*
 * Keeps one CoreUserImpl per name in an in-memory map and creates and stores it on first request,
 * so later lookups of that name return the same instance.
 */
package com.bytedance.android.xr.business.livecore.impl

import com.bytedance.android.xr.xrsdk_api.business.livecore.CoreUserImpl
import com.bytedance.android.xr.xrsdk_api.business.livecore.IEntryRegistry

class EntryRegistry : IEntryRegistry {
    private val entries = mutableMapOf<String, CoreUserImpl>()

    private fun createEntry(name: String): CoreUserImpl = CoreUserImpl(name).also {
        entries[name] = it
    }

    override fun findEntry(name: String) = entries[name]

    override fun getOrCreateEntry(name: String) = findEntry(name) ?: createEntry(name)
}

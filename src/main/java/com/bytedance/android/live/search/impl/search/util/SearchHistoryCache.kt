/*
 * Keeps search history lists as JSON strings in the "live_search_history" preferences file, one
 * entry per caller-given key. The preferences come lazily from the context of the IPushUtils
 * service. When that context is null, loading yields an empty list and saving does nothing.
 * Loading decodes with Gson through a TypeToken, and saving encodes the list with Gson.
 */
package com.bytedance.android.live.search.impl.search.util

import android.content.SharedPreferences
import com.bytedance.android.live.GsonProvider
import com.bytedance.android.live.service.ServiceManager
import com.bytedance.android.live.search.impl.search.model.SearchWord
import com.google.gson.reflect.TypeToken
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object SearchHistoryCache {
    @JvmField
    var redirect: ChangeQuickRedirect? = null

    private val preferencesLazy = lazy<SharedPreferences?> {
        val iPushUtils = (ServiceManager.getService(IPushUtils::class.java) as IPushUtils)
        // Mode 0 is MODE_PRIVATE.
        iPushUtils.getContext()?.getSharedPreferences("live_search_history", 0)
    }

    private val preferences: SharedPreferences?
        get() {
            val proxy = PatchProxy.proxy(arrayOfNulls(0), this, redirect, false, 14964)
            return if (proxy.isSupported) proxy.result as SharedPreferences? else preferencesLazy.value
        }

    @JvmField
    val editor: SharedPreferences.Editor? = preferences?.edit()

    fun loadHistory(key: String): List<SearchWord> {
        var proxy = PatchProxy.proxy(arrayOf<Any>(key), this, redirect, false, 14962)
        return if (proxy.isSupported) proxy.result as List<SearchWord> else try {
            val type = object : TypeToken<List<SearchWord>>() {}.type
            val preferences = preferences
            // If the key is missing, getString returns "" and Gson returns null for empty input.
            // The elvis below then yields an empty list.
            val list: List<SearchWord>? = GsonProvider.get().fromJson<List<SearchWord>>(preferences?.getString(key, ""), type)
            list ?: ArrayList<SearchWord>()
        } catch (e: Exception) {
            // Missing or unreadable data falls back to an empty list
            ArrayList<SearchWord>()
        }
    }

    fun saveHistory(key: String, list: List<SearchWord>) {
        // apply() writes asynchronously. When preferences is null, the whole chain is skipped
        // without error.
        preferences?.edit()?.putString(key, GsonProvider.get().toJson(list))?.apply()
    }
}

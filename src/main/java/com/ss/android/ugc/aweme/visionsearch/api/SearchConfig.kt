/*
 * Declares an enable switch, a count with items read by index, an app type and a session id.
 */
package com.ss.android.ugc.aweme.visionsearch.api

interface SearchConfig {
    fun isEnabled(): Boolean
    fun getCount(): Int
    fun getAppType(): AppType
    fun getSessionId(): String
    fun getItem(index: Int): String

    enum class AppType {
        tiktok, ttmain
    }

}

/*
 * Declares delivering a list of string items with a Boolean, and a separate finish signal.
 */
package com.ss.android.ugc.aweme.visionsearch.api

interface SearchCallback {
    fun onResult(items: List<String>, response: Boolean)
    fun onFinish()
}

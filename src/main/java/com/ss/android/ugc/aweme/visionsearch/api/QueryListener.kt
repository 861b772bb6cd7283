/*
 * Declares a single callback that receives a query string.
 */
package com.ss.android.ugc.aweme.visionsearch.api

interface QueryListener {
    fun onQuery(query: String)
}

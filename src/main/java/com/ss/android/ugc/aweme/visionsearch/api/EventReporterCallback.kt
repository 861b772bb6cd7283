/*
 * Declares reporting an event as a scene number, event name and JSON string.
 */
package com.ss.android.ugc.aweme.visionsearch.api

interface EventReporterCallback {
    fun reportEvent(scene:Int, event: String, json: String)
}

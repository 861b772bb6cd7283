/*
 * Declares sending a named event with string parameters and reading a parameter by key.
 */
package com.ss.android.ugc.aweme.visionsearch.api

interface EventReporter {

    fun sendEvent(event:String, params: Map<String, String>)

    fun getParam(key:String):String?

}

/*
 * Extends InteractIdentity with one callback that takes interact message content as a String.
 */
package com.bytedance.android.xr.xrsdk_api.business.interact

interface InteractListener : InteractIdentity {
    fun onInteractMessage(content: String)
}

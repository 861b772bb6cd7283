/*
 * Callback contract for receiving a boolean enable or disable state change.
 */
package com.ss.android.ugc.aweme.visionsearch

interface VisionStateListener {

    fun onStateChanged(enable: Boolean)
}

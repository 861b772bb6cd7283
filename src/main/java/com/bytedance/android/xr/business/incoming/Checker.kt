/*
 * The contract for an object that answers, as a Boolean, whether it is ready.
 */
package com.bytedance.android.xr.business.incoming

interface Checker {
    fun isReady(): Boolean

    companion object
}

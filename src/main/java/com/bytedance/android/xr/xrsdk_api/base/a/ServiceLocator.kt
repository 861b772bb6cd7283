/*
 * Declares lookups for a chat service class and for an activity class chosen by an integer type,
 * which may be null.
 */
package com.bytedance.android.xr.xrsdk_api.base.a

import android.app.Activity

interface ServiceLocator {
    fun getChatService(): Class<*>
    fun getActivityClass(type: Int): Class<out Activity>?
}

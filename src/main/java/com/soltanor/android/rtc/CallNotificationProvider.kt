/*
 * Maps call types to the activity shown for them and loads the notification service class by name.
 */
package com.soltanor.android.rtc

import android.app.Activity
import com.bytedance.android.xr.xrsdk_api.base.a.ServiceLocator
import com.bytedance.android.xr.xrsdk_api.model.CallType
import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.soltanor.android.rtc.ui.AVCallActivity

object CallNotificationProvider : ServiceLocator {
    override fun getActivityClass(avType: Int): Class<out Activity>? {
        return when (avType) {
            // Only one-to-one calls have an activity; every other type yields null.
            CallType.Call_TYPE_1V1.value -> {
                AVCallActivity::class.java
            }
            else -> {
                null
            }
        }
    }

    override fun getChatService(): Class<*> {
        // Loaded by name through the application class loader, so loadClass throws
        // ClassNotFoundException when the class is absent.
        return AppContextManager.INSTANCE.applicationContext.classLoader.loadClass("com.ss.android.ugc.aweme.xrtc.CallingNotificationService")
    }
}

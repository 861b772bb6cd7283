package com.bytedance.android.livesdkapi

import android.content.Context
import com.bytedance.android.livesdkapi.auth.AuthService

/** Where the host finds the live SDK's services; the SDK registers its implementation at start. */
object LiveSdkServices {
    @Volatile
    private var service: LiveSdkService? = null

    interface LiveSdkService {
        /** The calendar reminders of live streams, on the phone's calendar. */
        fun createCalendarManager(context: Context): AuthService
    }

    @JvmStatic
    fun register(liveSdkService: LiveSdkService) {
        service = liveSdkService
    }

    @JvmStatic
    fun getService(): LiveSdkService? = service
}

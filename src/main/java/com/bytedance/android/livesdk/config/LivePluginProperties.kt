package com.bytedance.android.livesdk.config

/** Values the live SDK keeps across uses. */
object LivePluginProperties {
    /** The user refused the calendar permission once; later requests are not asked again. */
    @JvmField
    val CALENDAR_PERMISSION_DENIED = SettingKey("calendar_permission_denied", false)
}

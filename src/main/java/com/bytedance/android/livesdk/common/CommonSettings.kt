/*
 * Holds a process-wide enabled flag that Java callers set statically.
 */
package com.bytedance.android.livesdk.common

object CommonSettings {
    private var enabled: Boolean = false

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}

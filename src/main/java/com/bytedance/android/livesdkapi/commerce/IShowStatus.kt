/*
 * Reports two read-only flags, active and enabled, to its callers.
 */
package com.bytedance.android.livesdkapi.commerce

interface IShowStatus {
    val isActive: Boolean
    val isEnabled: Boolean
}

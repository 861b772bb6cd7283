/*
 * Declares the is_open_seek_opt Boolean experiment and caches its value in isOpen.
 */
package com.ss.android.ugc.aweme.experiment

import com.bytedance.ies.abmock.ABMockManager
import com.bytedance.ies.abmock.annotations.ABKey
import com.bytedance.ies.abmock.annotations.Group

@ABKey("is_open_seek_opt")
object SeekbarOptAB {
    @Group(isDefault = true)
    const val OFF = false
    @Group
    const val ON = true

    /**
     * Read once, when the object is first initialized, falling back to OFF; it stays fixed unless
     * isOpen is reassigned.
     */
    var isOpen = ABMockManager.getInstance().getBooleanValue(SeekbarOptAB::class.java, true, "is_open_seek_opt", 31744, OFF)
}

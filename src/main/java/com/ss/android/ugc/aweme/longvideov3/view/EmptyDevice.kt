/*
 * Provides one placeholder IDevice that the device list draws with its own label and icon and
 * without a tap handler. Its getters return fixed values and setSelected does nothing.
 */
package com.ss.android.ugc.aweme.longvideov3.view

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.projectscreen_api.IDevice

// placeholder entry shown when no device is available
object EmptyDevice : IDevice {

    override fun isValid(): Boolean {
        return false
    }

    override fun getIp(): String {
        return ""
    }

    override fun getName(): String {
        return ""
    }

    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null

    override fun setSelected(value: Boolean) {
    }

    override fun isSelected(): Boolean {
        return false
    }

    /**
     * This is false even for EmptyDevice itself unless a patch answers, so DeviceDiffCallback
     * never treats the placeholder as the same item across two submitted lists.
     */
    override fun equalsDevice(device: IDevice): Boolean {
        var patch = quickRedirect
        var result = PatchProxy.proxy(arrayOf(device), this, patch, false, 135811)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return false
    }
}

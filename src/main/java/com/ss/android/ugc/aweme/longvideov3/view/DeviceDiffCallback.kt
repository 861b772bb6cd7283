/*
 * Tells DiffUtil when two IDevice entries match, judging both identity and contents by the
 * devices' own equalsDevice check. Each method first offers the call to PatchProxy with
 * quickRedirect, and returns the patch's Boolean when the patch reports the call as supported.
 */
package com.ss.android.ugc.aweme.longvideov3.view

import androidx.recyclerview.widget.DiffUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.projectscreen_api.IDevice

class DeviceDiffCallback : DiffUtil.ItemCallback<IDevice>() {

    companion object {

        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun areItemsTheSame(oldItem: IDevice, newItem: IDevice): Boolean {
        var patch = quickRedirect
        var result = PatchProxy.proxy(arrayOf(oldItem, newItem), this, patch, false, 135802)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return oldItem.equalsDevice(newItem)
    }

    /**
     * Uses the same test as areItemsTheSame, so every item kept between two submitted lists also
     * counts as unchanged and is not rebound by that submit.
     */
    override fun areContentsTheSame(oldItem: IDevice, newItem: IDevice): Boolean {
        var patch = quickRedirect
        var result = PatchProxy.proxy(arrayOf(oldItem, newItem), this, patch, false, 135803)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return oldItem.equalsDevice(newItem)
    }
}

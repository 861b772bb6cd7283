/*
 * Holds the mutable task id, url and download percent of one preload. Each of equals, hashCode and
 * toString first calls PatchProxy and returns the redirected result when it is supported.
 * Otherwise each one works from all three fields.
 */
package com.ss.android.ugc.aweme.im.sdk.utils

import com.meituan.robust.ChangeQuickRedirect

data class XPreloadInfo(var taskId : Int = 0,
                        var url : String = "",
                        var percent : Int = 0) {

    override fun equals(other: Any?): Boolean {
        val patchRedirectResult : com.meituan.robust.PatchProxyResult = com.meituan.robust.PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 126020)
        if (patchRedirectResult.isSupported) {
            return patchRedirectResult.result as Boolean
        }
        // Returns true for the same instance. Any object that is not an XPreloadInfo, including
        // null, is unequal.
        if (this === other) return true
        if (other !is XPreloadInfo) return false

        return  taskId == other.taskId &&
                url == other.url &&
                percent == other.percent
    }

    override fun hashCode(): Int {
        val patchRedirectResult : com.meituan.robust.PatchProxyResult = com.meituan.robust.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 126019)
        if (patchRedirectResult.isSupported) {
            return patchRedirectResult.result as Int
        }
        // Folds the fields with a multiplier of 31, and Int overflow wraps silently. For example,
        // taskId 1, a url hash h and percent 2 give 31*(31+h)+2 = 963+31h.
        var result = taskId
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + percent
        return result
    }

    override fun toString(): String {
        val patchRedirectResult : com.meituan.robust.PatchProxyResult = com.meituan.robust.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 126022)
        if (patchRedirectResult.isSupported) {
            return patchRedirectResult.result as String
        }
        return "XPreloadInfo(taskId=$taskId, url=$url, percent=$percent)"
    }
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

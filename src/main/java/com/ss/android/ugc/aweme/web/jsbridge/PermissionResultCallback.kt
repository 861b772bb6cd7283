/*
 * Turns the permission prompt's outcome into one IntArray pushed to the subject that
 * CalendarPermissionRequester exposes as a Single. A grant or a denial marks both entries the same
 * way.
 */
package com.ss.android.ugc.aweme.web.jsbridge

import android.content.pm.PackageManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.utils.permission.PermissionUtils
import io.reactivex.subjects.PublishSubject

class PermissionResultCallback(private val subject: PublishSubject<IntArray>) : PermissionUtils.PermissionCallback {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Two entries, one per requested calendar permission, both marked granted.
     */
    override fun onGranted() {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 202513)
        if (proxy.isSupported) {
            proxy.result
        } else
        subject.onNext(intArrayOf(PackageManager.PERMISSION_GRANTED,
                                  PackageManager.PERMISSION_GRANTED))
    }

    /**
     * Both entries are marked denied; no per-permission result is kept.
     */
    override fun onDenied() {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 202514)
        if (proxy.isSupported) {
            proxy.result
        } else
        subject.onNext(intArrayOf(PackageManager.PERMISSION_DENIED,
                                  PackageManager.PERMISSION_DENIED))
    }
}

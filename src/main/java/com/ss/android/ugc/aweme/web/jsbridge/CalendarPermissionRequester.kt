/*
 * Supplies calendar permission results as a Single for the live SDK's calendar manager. loadIds
 * requests write and read calendar permission on the activity found from the context.
 * PermissionResultCallback then pushes one result array into a subject, and firstOrError turns
 * that subject into a Single of the first array.
 */
package com.ss.android.ugc.aweme.web.jsbridge

import android.Manifest
import android.content.Context
import com.bytedance.android.livesdkapi.auth.AuthService
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.share.improve.util.ActivityUtils
import com.ss.android.ugc.aweme.utils.permission.PermissionUtils
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

class CalendarPermissionRequester(private val context: Context) : AuthService.IntArrayProvider {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun loadIds(): Single<IntArray> {
        var result: Any? = null
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 202515)
        result = if (proxy.isSupported) {
            proxy.result
        } else {
            // The subject exists before the request so the callback can emit into it; the request
            // starts at call time, not on subscription.
            val subject = PublishSubject.create<IntArray>()
            PermissionUtils.requestPermissions(
                ActivityUtils.findActivity(context), 1011,
                arrayOf(
                    Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR),
                PermissionResultCallback(subject))
            // Emits the first array and stops; if the subject completes with no item, the Single
            // errors.
            subject.firstOrError()
        }
        return result as Single<IntArray>
    }
}

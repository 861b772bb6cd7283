/*
 * Handles the confirm click on a download dialog by taking one of two paths. With isPreload set,
 * it passes the activity, task id and payload to DialogClickHelper.handleDownload. Otherwise it
 * gets the URL for code 6 and starts handleXDownload through the shared ShareDownloadHost
 * downloader with the given listener. Only the non-preload path records a "confirm" action with
 * ActionTracker.
 */
package com.ss.android.ugc.aweme.im.sdk.utils

import android.app.Activity
import android.content.DialogInterface
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.im.service.DownloadListener
import com.ss.android.ugc.aweme.im.service.PreloadProgressListener
import com.ss.android.ugc.aweme.im.sdk.host.ShareDownloadHost

/**
 * 确认按钮：执行下载任务
 */
class ConfirmDownloadListener(private val isPreload: Boolean,
                              private val activity: Activity,
                              private val taskId: Int,
                              private val payload: Any?,
                              private val listener: DownloadListener) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (PatchProxy.proxy(arrayOf(dialog, which), this, patchRedirect, false, 125973).isSupported) return

        if (isPreload) {
            // 预拉取
            DialogClickHelper.handleDownload(activity, taskId, payload)
        } else {
            val downloadUrl = DialogClickHelper.getDownloadUrl(6)

            // When xPlanEnabled is on and the listener is a PreloadProgressListener, its
            // startPercent is set from DialogStateManager's stored preloadInfo. If no preloadInfo
            // is stored, startPercent is left unchanged.
            if (DialogClickHelper.xPlanEnabled && listener is PreloadProgressListener) {
                DialogStateManager.getInstance().preloadInfo?.let {
                    listener.startPercent = it.percent
                }
            }
            ShareDownloadHost.getInstance().downloader().handleXDownload(activity, downloadUrl, listener, false, DialogClickHelper.xPlanEnabled)
        }
        if(!isPreload){
            ActionTracker.track(6, "confirm")
        }
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}

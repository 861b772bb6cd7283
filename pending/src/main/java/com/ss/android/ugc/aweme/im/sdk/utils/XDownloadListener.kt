/*
 * Follows a preload download of one url and writes what happens into shared DialogClickHelper
 * state. onSuccess stores the task id and url in preloadInfo, resets percent to 0 and sets
 * isPreloading to true. onProgress stores each percent and asks the downloader to pause once
 * PRELOAD_PERCENT is reached. onPause and onFailed set isPreloading to false and report the last
 * stored percent. onPause also starts any download held in pendingDownload and then clears that
 * slot.
 */
package com.ss.android.ugc.aweme.im.sdk.utils

import android.app.Activity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.im.sdk.host.ShareDownloadHost
import com.ss.android.ugc.aweme.im.service.DownloadListener
import com.ss.android.ugc.aweme.im.service.log.ImLogger

class XDownloadListener(private val url: String, private val activity: Activity) : DownloadListener {

    override fun onPause(taskId: Int) {
        if (PatchProxy.proxy(arrayOf(taskId), this, patchRedirect, false, 125968).isSupported) return
        ImLogger.log("XPlanUtils", "handleXDownload, onPause taskId = $taskId")

        DialogClickHelper.isPreloading.set(false)
        // The reported percent is the last value stored by onProgress.
        DialogClickHelper.reportPreload(taskId, url, DialogClickHelper.preloadInfo.percent)

        // Starts the download held in pendingDownload with its stored settings and then sets the
        // slot to null. Nothing happens when the slot is already null.
        DialogClickHelper.pendingDownload?.let {
            DialogClickHelper.startDownload(activity, it.url, it.fileName, it.mimeType, it.title, it.needConfirm, it.useXPlan)
            DialogClickHelper.pendingDownload = null
        }
    }

    override fun onSuccess(taskId: Int) {
        if (PatchProxy.proxy(arrayOf(taskId), this, patchRedirect, false, 125970).isSupported) return
        DialogClickHelper.preloadInfo.taskId = taskId
        DialogClickHelper.preloadInfo.percent = 0
        DialogClickHelper.preloadInfo.url = url
        DialogClickHelper.isPreloading.set(true)
    }

    override fun onFailed(taskId: Int, url: String?, errorMsg: String?) {
        if (PatchProxy.proxy(arrayOf(taskId, url, errorMsg), this, patchRedirect, false, 125969).isSupported) return
        ImLogger.log("XPlanUtils", "handleXDownload, onFailed errorMsg = $errorMsg")

        DialogClickHelper.isPreloading.set(false)
        // Uses this.url, the listener's own url, rather than the url parameter that comes with the
        // failure.
        DialogClickHelper.reportPreload(taskId, this.url, DialogClickHelper.preloadInfo.percent)
    }

    /**
     * Start and finish events are not handled here.
     */
    override fun onStart(taskId: Int, url: String?) {}

    override fun onFinish(taskId: Int, url: String?) {}

    override fun onProgress(taskId: Int, url: String?, percent: Int) {
        if (PatchProxy.proxy(arrayOf(taskId, url, percent), this, patchRedirect, false, 125971).isSupported) return
        ImLogger.log("XPlanUtils", "handleXDownload, onProgress, percent = $percent")
        DialogClickHelper.preloadInfo.percent = percent
        // Pauses once progress reaches or passes PRELOAD_PERCENT, since progress may jump
        // past the exact value.
        if (percent >= DialogClickHelper.PRELOAD_PERCENT) {
            ImLogger.log("XPlanUtils", "handleXDownload, pauseDownload, percent = PRELOAD_PERCENT")
            ShareDownloadHost.getInstance().downloader().pauseDownload(activity, taskId)
        }
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}

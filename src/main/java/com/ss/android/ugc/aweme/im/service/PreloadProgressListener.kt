/*
 * Rescales download progress so that a preloaded portion shows as 0% and completion shows as 100%.
 * start and reportProgress are final. Each one skips its body when PatchProxy reports the call as
 * supported, logs, and then forwards to the abstract onStart or onProgressUpdate. startPercent is
 * the state they share, and reportProgress can lower it.
 */
package com.ss.android.ugc.aweme.im.service

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.im.service.utils.ImLogger

/**
 * 带预读的下载监听
 * 告知 UI 的下载进度会根据 startPercent 换算：startPercent 显示为 0%，100 仍显示为 100%。
 *
 * 比如：startPercent 是 10，那显示进度就是 (percent - 10) * 100 / 90
 *
 * */
abstract class PreloadProgressListener : DownloadListener {
    @JvmField
    var startPercent = 0

    final override fun start(taskId: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(taskId), this, changeQuickRedirect, false, 126563).isSupported) {
            return
        }
        ImLogger.log("IDownloadApkWithPreloadListener", "onStart, taskId = $taskId")
        onStart(taskId, startPercent > 0)
    }

    final override fun reportProgress(taskId: Int, fileName: String?, percent: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(taskId, fileName, percent), this, changeQuickRedirect, false, 126564).isSupported) {
            return
        }
        ImLogger.log("IDownloadApkWithPreloadListener", "onProgress, startPercent = $startPercent, taskId = $taskId, percent = $percent")
        // A negative startPercent or one above 100 turns rescaling off and passes the raw percent
        // through.
        if (startPercent !in 0..100) {
            onProgressUpdate(taskId, fileName, percent)
            return
        }

        // A smaller percent lowers the start to that percent, so that call reports 0.
        if (percent < startPercent) {
            startPercent = percent
        }

        val time = startPercent
        // With start 10 and percent 55 the result is 4500 / 90 = 50; integer division truncates,
        // and the start-100 case avoids dividing by zero.
        val realPercent = if (time == 100) 100 else (percent - time) * 100 / (100 - time)
        ImLogger.log("IDownloadApkWithPreloadListener", "onProgress, realPercent = $realPercent")
        onProgressUpdate(taskId, fileName, realPercent)
    }

    abstract fun onStart(taskId: Int, hasStartPercent: Boolean)

    abstract fun onProgressUpdate(taskId: Int, fileName: String?, percent: Int)

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/*
 * Callback that the host downloader calls. Both events identify their task by an int id.
 */
package com.ss.android.ugc.aweme.im.service

/**
 * 宿主下载器报给 IM 的下载事件：开始与进度
 */
interface DownloadListener {
    fun start(taskId: Int)

    fun reportProgress(taskId: Int, fileName: String?, percent: Int)
}

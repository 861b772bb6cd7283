/*
 * Sends a digg request for one aweme off the main thread. On status code 0 it copies the returned
 * digg state and count into that same aweme, then calls back on the main thread.
 */
package com.ss.android.ugc.aweme.longervideo.feed

import com.ss.android.ugc.aweme.feed.api.FeedApi
import com.ss.android.ugc.aweme.feed.model.Aweme
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 中视频点赞请求：成功后把服务端的点赞状态和点赞数写回 aweme，再回调
 */
object FeedDiggAction {
    interface DiggDoneCallback {
        fun onComplete()
    }

    fun digg(aweme: Aweme, type: Int, position: Int, callback: DiggDoneCallback) {
        FeedApi.API.digg(aweme.aid, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A non-zero status, or a failed request, leaves the aweme unchanged and never
                // calls onComplete. The error handler discards the throwable.
                if (it.status_code == 0) {
                    aweme.userDigg = it.isDigg
                    // With null statistics the count is skipped, but userDigg is still set.
                    aweme.statistics?.diggCount = it.diggCount
                    callback.onComplete()
                }
            }, {})
    }
}

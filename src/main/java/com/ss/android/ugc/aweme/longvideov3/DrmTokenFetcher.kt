/*
 * Fetches a DRM play token for one long video and stores it on that video. fetch sends the request
 * to LongVideoDrmHelper.currentHost on an IO thread and delivers the response on the main thread
 * to DrmTokenObserver. The observer saves the token through onDrmTokenReady, which also adds the
 * helper's hosts, and then notifies the callback. Fetcher and observer share the loading flag,
 * which blocks a second request until onComplete or onError clears it.
 */
package com.ss.android.ugc.aweme.longvideov3

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.feed.model.video.PlayTokenAuth
import com.ss.android.ugc.aweme.longvideov3.api.LongVideoApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class DrmTokenFetcher(val videoInfo: LongVideoInfo, val initialCallback: DrmTokenCallback) {
	companion object {

		private var changeQuickRedirect: ChangeQuickRedirect? = null
	}

    /**
     * Read once at construction, so replacing videoInfo.video later does not change the id that is
     * requested.
     */
    var videoId = videoInfo.video.let {
        it?.videoId
    }
    var disposables: CompositeDisposable = CompositeDisposable()
    var loading = false
    /**
     * Mutable, so the receiver of onTokenReady and onTokenFailed can be swapped after
     * construction. The observer reads it only when a result arrives.
     */
    var callback = initialCallback

    /** 向 DRM 接口 host 请求该视频的播放 token；请求中不重复发 */
    fun fetch() {
        if (loading) return
        loading = true
        disposables.add(LongVideoApi.API.drmToken(LongVideoDrmHelper.currentHost + "/aweme/v1/long/video/drm/token/", videoId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(DrmTokenObserver(this)))
    }

    interface DrmTokenCallback {
        fun onTokenReady()

        fun onTokenFailed()
    }

    class DrmTokenObserver constructor(private val fetcher: DrmTokenFetcher) : DisposableObserver<LongVideoApi.DrmTokenResponse>() {
		companion object {

			@JvmStatic private var changeQuickRedirect: ChangeQuickRedirect? = null
		}

        override fun onNext(t: LongVideoApi.DrmTokenResponse) {

			if (PatchProxy.proxy(arrayOf(t), this, changeQuickRedirect, false, 135589).isSupported) {
				return
			}
            val auth = t.tokenAuth
            // A response missing tokenAuth, its auth or its token is ignored. Neither callback
            // fires, and loading stays set until onComplete runs.
            if (auth != null && auth.getAuth() != null && auth.getToken() != null) {
                fetcher.onDrmTokenReady(auth)
                fetcher.callback.onTokenReady()
            }
        }

        /**
         * An error clears loading and calls onTokenFailed.
         */
        override fun onError(e: Throwable) {
			if (PatchProxy.proxy(arrayOf(e), this, changeQuickRedirect, false, 135588).isSupported) {
				return
			}
            fetcher.loading = false
            fetcher.callback.onTokenFailed()
        }

        override fun onComplete() {
            fetcher.loading = false
        }
    }

    private fun onDrmTokenReady(authToken: PlayTokenAuth) {

		if (PatchProxy.proxy(arrayOf(authToken), this, changeQuickRedirect, false, 135592).isSupported) {
			return
		}
        // With no video the token is dropped. Otherwise it is stored and appendHosts extends its
        // host list with the helper's hosts.
        videoInfo.video?.let {
            it.drmTokenAuth = authToken
            LongVideoDrmHelper.appendHosts(it.drmTokenAuth!!)
        }
    }
}

/*
 * Takes one episode-list response from an RxJava stream and writes it into
 * TVShowSelectEpisodeWidget. A non-null list replaces the widget's list, gets a new adapter, and
 * shows the RecyclerView in place of the progress bar. A null list or a stream error calls
 * showError with the same resource id. The observer sets the widget's views directly, so its
 * events must arrive on the Android main thread.
 */
package com.ss.android.ugc.aweme.longvideov3.widget

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.longvideov3.api.LongVideoApi
import com.ss.android.ugc.aweme.longvideov3.view.TvShowSelectEpisodeListAdapter
import io.reactivex.observers.DisposableObserver

/**
 * Receives the episode list of a TV show and fills the widget's episode picker with it.
 */
class EpisodeListObserver(private val widget: TVShowSelectEpisodeWidget) :
    DisposableObserver<LongVideoApi.EpisodeListResponse>() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onComplete() {

    }

    override fun onError(e: Throwable) {
        val patch = changeQuickRedirect
        // If a patch set through changeQuickRedirect handles this call, the proxy reports
        // isSupported and the body below is skipped.
        if (PatchProxy.proxy(arrayOf<Any>(e), this, patch, false, 136200).isSupported) return
        widget.showError(2131565030)
    }

    override fun onNext(response: LongVideoApi.EpisodeListResponse) {
        val patch = changeQuickRedirect
        if (PatchProxy.proxy(
                arrayOf<Any>(response), this, patch,
                false, 136201
            ).isSupported
        ) return
        // The message is built but never written anywhere.
        StringBuilder("list: ").append(response.episodes?.size)
        if (response.episodes == null || response.episodes?.size ?: 0 <= 0) {
            widget.showError(2131565030)
            return
        }
        // This is set before the adapter is built because the adapter constructor reads
        // widget.mEpisodeList.
        widget.mEpisodeList = response.episodes ?: mutableListOf()
        val isLandscapeMode: Boolean =
            widget.dataCenter.get("action_is_landscape_mode", false) as Boolean
        widget.mAdapter =
            TvShowSelectEpisodeListAdapter(
                widget.activity,
                widget.mEpisodeList,
                widget.mVideoParams.aweme?.episodeInfo?.eid,
                widget as View.OnClickListener,
                isLandscapeMode
            )
        widget.mRecyclerView.adapter = widget.mAdapter

        // A RecyclerView with no layout manager lays out no items.
        widget.mRecyclerView.layoutManager = LinearLayoutManager(widget.activity)
        widget.mRecyclerView.setHasFixedSize(true)
        widget.mRecyclerView.visibility = View.VISIBLE
        widget.mProgressBar.visibility = View.GONE
    }
}

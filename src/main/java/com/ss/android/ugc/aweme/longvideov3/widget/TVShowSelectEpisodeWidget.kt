/*
 * Keeps the album to load in mVideoParams, which each play-info event replaces. Each show request
 * fetches that album's episodes on the io scheduler and hands them to EpisodeListObserver on the
 * main thread. While loading, only the progress bar is visible, and showError swaps it for a
 * message. onClick maps a clicked view to mEpisodeList by adapter position, so that list must stay
 * in the adapter's order. onDestroy clears pending requests.
 */
package com.ss.android.ugc.aweme.longvideov3.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.arch.widgets.GenericWidget
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent
import com.ss.android.ugc.aweme.longvideov3.LongVideoInfo
import com.ss.android.ugc.aweme.longvideov3.api.LongVideoApi
import com.ss.android.ugc.aweme.longvideov3.model.LongAweme
import com.ss.android.ugc.aweme.longvideov3.view.TvShowSelectEpisodeListAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * 电视剧选集面板：点选集栏（ACTION_show_tv_show_select_episode）后拉取本剧的分集列表，当前集高亮；
 * 点另一集发 action_select_diff_episode（数据为该集）并收起面板。
 */
class TVShowSelectEpisodeWidget(var mVideoParams: LongVideoInfo) : GenericWidget(), View.OnClickListener {
    var mEpisodeList: MutableList<LongAweme> = mutableListOf()
    var mAdapter: TvShowSelectEpisodeListAdapter? = null
    /**
     * These lateinit views are set only in bindView, so show, showError or onClick before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mRecyclerView: RecyclerView
    lateinit var mProgressBar: ProgressBar
    private lateinit var panel: View
    private lateinit var errorView: TextView
    private val disposables = CompositeDisposable()

    override fun onCreate() {
        super.onCreate()
        dataCenter.observe("ACTION_show_tv_show_select_episode", this)
        dataCenter.observe("action_long_video_play_info", this)
    }

    override fun bindView(view: View?) {
        val parent = view as ViewGroup
        panel = LayoutInflater.from(parent.context).inflate(R.layout.long_video_tv_show_episodes, parent, false)
        parent.addView(panel)
        mRecyclerView = panel.findViewById(R.id.long_video_episode_list)
        mProgressBar = panel.findViewById(R.id.long_video_episode_progress)
        errorView = panel.findViewById(R.id.long_video_episode_error)
        // Closing only hides the panel; a request still in flight keeps running and its result can
        // still arrive.
        panel.findViewById<View>(R.id.long_video_episode_close).setOnClickListener { panel.visibility = View.GONE }
        panel.visibility = View.GONE
    }

    override fun onChanged(event: WidgetEvent?) {
        when (event?.key) {
            "ACTION_show_tv_show_select_episode" -> show()
            "action_long_video_play_info" -> event.getData<LongVideoInfo>()?.let { mVideoParams = it }
        }
    }

    private fun show() {
        panel.visibility = View.VISIBLE
        errorView.visibility = View.GONE
        mRecyclerView.visibility = View.GONE
        mProgressBar.visibility = View.VISIBLE
        // The album id is read when the panel opens; a play-info event that arrives later does not
        // trigger a new fetch.
        disposables.add(LongVideoApi.API.episodes(mVideoParams.getAlbumId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(EpisodeListObserver(this)))
    }

    fun showError(resId: Int) {
        mProgressBar.visibility = View.GONE
        mRecyclerView.visibility = View.GONE
        errorView.setText(resId)
        errorView.visibility = View.VISIBLE
    }

    override fun onClick(v: View?) {
        // A view that is not an attached row gives NO_POSITION (-1). getOrNull turns that into
        // null, so the click is ignored.
        val position = mRecyclerView.getChildAdapterPosition(v ?: return)
        val episode = mEpisodeList.getOrNull(position) ?: return
        // Choosing the episode already playing only closes the panel. When both eids are null they
        // compare equal, so nothing is posted.
        if (episode.episodeInfo?.eid != mVideoParams.aweme?.episodeInfo?.eid) {
            dataCenter.put("action_select_diff_episode", episode)
        }
        panel.visibility = View.GONE
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}

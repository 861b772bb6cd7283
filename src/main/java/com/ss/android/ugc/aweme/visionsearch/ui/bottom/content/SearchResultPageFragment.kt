/*
 * newInstance sets mPageModel before the view exists. onViewCreated builds a two-column list, adds
 * a StatusView to the sender layout and gets an activity-scoped VisionSearchViewModel and a page
 * view model built from the data source. It then observes results and posts the first request.
 * mutateHistory hands the adapter's videos to FeedItemUtils and opens DetailActivity. Selections
 * there go through VideoExitCallback, and onClose scrolls this list to a matching row.
 * onSheetSlide posts a PeekLayoutUpdater for the sender layout.
 */
package com.ss.android.ugc.aweme.visionsearch.ui.bottom.content

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.detail.ui.DetailActivity
import com.ss.android.ugc.aweme.feed.model.Aweme
import com.ss.android.ugc.aweme.feed.utils.FeedItemUtils
import com.ss.android.ugc.aweme.visionsearch.VisionSearchServices
import com.ss.android.ugc.aweme.visionsearch.model.data.AwemeData
import com.ss.android.ugc.aweme.visionsearch.model.data.SearchDataSource
import com.ss.android.ugc.aweme.visionsearch.model.data.SpuResultItem
import com.ss.android.ugc.aweme.visionsearch.model.data.VisionSearchPageReq
import com.ss.android.ugc.aweme.visionsearch.model.viewmodel.PageFragmentViewModel
import com.ss.android.ugc.aweme.visionsearch.model.viewmodel.VisionSearchViewModel
import com.ss.android.ugc.aweme.visionsearch.ui.status.StatusView

/**
 * 视觉搜索结果页：一个搜索对象的结果（两列视频），点开进视频详情页；加载、无结果、失败的状态叠在列表上。
 */
class SearchResultPageFragment : Fragment() {
    /**
     * Must be set before onViewCreated, as newInstance does. Reading it unset throws.
     */
    lateinit var mPageModel: SearchDataSource
    lateinit var contentView: View
    lateinit var maskView: View
    lateinit var recyclerView: RecyclerView
    private lateinit var senderLayout: LinearLayout
    /**
     * Created in code and added to senderLayout, not inflated from the layout.
     */
    private lateinit var statusView: StatusView
    private lateinit var pageViewModel: PageFragmentViewModel

    /**
     * Null until onViewCreated runs, hence the ?. calls below.
     */
    var adapter: VisionSearchResultAdapter? = null
    var visionViewModel: VisionSearchViewModel? = null
    /** The videos handed to the video page. */
    val resultList = mutableListOf<Aweme>()
    var loading = false
    /**
     * Reset to 0 by onLoadStart.
     */
    var scrollY = 0
    /** Cleared while the sheet is not fully open: the first tap then only re-arms it. */
    var flag = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.vision_search_result_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        contentView = view
        maskView = view.findViewById(R.id.vision_search_result_mask)
        senderLayout = view.findViewById(R.id.sender_layout)
        statusView = StatusView(view.context)
        senderLayout.addView(statusView)
        recyclerView = view.findViewById(R.id.vision_search_result_list)
        // Two vertical columns, with rows keeping their own heights.
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Row clicks are routed through ResultClickListener, which is given this fragment.
        adapter = VisionSearchResultAdapter(ResultClickListener(this))
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(ScrollListener(recyclerView, this))
        recyclerView.addOnItemTouchListener(TouchListener())
        // Activity scope shares this model with the activity's other pages.
        visionViewModel = ViewModelProviders.of(requireActivity()).get(VisionSearchViewModel::class.java)
        // The factory and mPageModel are used only when no model exists yet for this fragment;
        // later gets return the existing one.
        pageViewModel = ViewModelProviders.of(this, PageFragmentViewModel.Companion.ViewModelFactory(mPageModel))
                .get(PageFragmentViewModel::class.java)
        // Tied to the view lifecycle, so each new view subscribes again and a destroyed view stops
        // receiving results.
        pageViewModel.results.observe(viewLifecycleOwner, InitEventObserver(this))
        // The first request is made only after the observer is attached.
        load()
    }

    private fun load() {
        // Writing requests is the only trigger this fragment uses. Every call, retries included,
        // sends the same bitmap and query id.
        pageViewModel.requests.value = VisionSearchPageReq(mPageModel.bitmap, mPageModel.queryId)
    }

    fun showLoading() = statusView.showLoading()

    fun hideLoading() = statusView.hide()

    fun showError() {
        statusView.setStatus(2)
        // Tapping the error state retries with the same request.
        statusView.setOnClickListener { load() }
    }

    fun hideRetry() {
        // Hides only the error state: a view that is visible but neither loading nor empty.
        if (statusView.visibility == View.VISIBLE && !statusView.isLoading && !statusView.isEmpty) {
            statusView.hide()
        }
    }

    /**
     * Removes the retry handler set by showError.
     */
    fun hideClick() = statusView.setOnClickListener(null)

    fun setNoMore() = statusView.showEmpty()

    /** A fresh result list starts at its top. */
    fun onLoadStart() {
        scrollY = 0
    }

    /** Opens the video page on the tapped video, with the page's other videos around it. */
    fun mutateHistory(data: AwemeData, view: View, order: Int, pageFrom: String) {
        // A row without a video opens nothing and leaves resultList unchanged.
        val aweme = data.commonData.aweme ?: return
        resultList.clear()
        // Collects only AwemeData rows that have a video, in adapter order. Product rows are
        // skipped, so indexes here may differ from adapter positions.
        adapter?.getData()?.forEach { item -> (item as? AwemeData)?.commonData?.aweme?.let { resultList.add(it) } }
        FeedItemUtils.setFeedList(resultList)
        val intent = Intent(view.context, DetailActivity::class.java)
        intent.putExtra("id", aweme.aid)
        intent.putExtra("video_from", pageFrom)
        intent.putExtra("refer", "visual_search_result")
        intent.putExtra("page_type", 18)
        intent.putExtra("search_id", data.searchId)
        intent.putExtra("vs_order", order)
        intent.putExtra("VS_SESSION_ID", data.sessionId)
        intent.putExtra("VS_ENTRANCE_TYPE", VisionSearchServices.getAdaptUiApi().getSessionId())
        intent.putExtra("VS_GROUP_ID", mPageModel.awemeId)
        // Built per tap from the tapped row's session and search ids. Videos selected on the
        // detail page reach it as ids through onQuery.
        val exitCallback = VideoExitCallback(this, data.sessionId, data.searchId)
        DetailActivity.launch(view.context, intent, view, object : DetailActivity.AwemeCallback {
            override fun onAwemeSelected(aweme: Aweme) = exitCallback.onQuery(aweme.aid)
        })
    }

    /** Products have no page in this app. */
    fun mutateHistory(data: SpuResultItem) {
    }

    /** The video page moved to another video of this list: the list follows it. */
    fun onClose(videoId: String, sessionId: String, searchId: String) {
        // Ignores another session's updates and any call after the fragment has been detached.
        if (sessionId != mPageModel.sessionId || !isAdded) return
        // Matches both the search id and the video id. With no match or no adapter the index is
        // -1, and the list stays where it is.
        val index = adapter?.getData()?.indexOfFirst {
            it is AwemeData && it.searchId == searchId && it.commonData.aweme?.aid == videoId
        } ?: -1
        if (index >= 0) {
            recyclerView.scrollToPosition(index)
        }
    }

    /** The sheet moved: the status view follows its visible part and the mask fades with it. */
    fun onSheetSlide(slideOffset: Float, alpha: Float) {
        // Posted to run on a later main-thread pass. Nothing is posted while the fragment has no
        // view.
        view?.post(PeekLayoutUpdater(senderLayout, this, slideOffset, alpha, false))
    }

    companion object {
        /**
         * Sets mPageModel on the new instance directly, not through fragment arguments.
         */
        @JvmStatic
        fun newInstance(dataSource: SearchDataSource): SearchResultPageFragment =
                SearchResultPageFragment().apply { mPageModel = dataSource }
    }
}

/*
 * search starts a new query for the data source's object and sends the frame bitmap. loadPage
 * continues the query by queryId and searchId from a cursor, without a bitmap. Both return a new
 * LiveData that starts at LOADING and is observed forever by a ForwardingObserver given this
 * repository. applyResult merges an answer into items and rawItems, which grow across pages and
 * are cleared on refresh. It then publishes a copy of the whole list with the next cursor and
 * hasMore. LiveData values are set synchronously, so these methods must run on the main thread.
 */
package com.ss.android.ugc.aweme.visionsearch.model.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ss.android.ugc.aweme.visionsearch.model.data.AwemeData
import com.ss.android.ugc.aweme.visionsearch.model.data.LoadState
import com.ss.android.ugc.aweme.visionsearch.model.data.PageExtra
import com.ss.android.ugc.aweme.visionsearch.model.data.PageListUiModel
import com.ss.android.ugc.aweme.visionsearch.model.data.Resource
import com.ss.android.ugc.aweme.visionsearch.model.data.SearchDataSource
import com.ss.android.ugc.aweme.visionsearch.model.data.SearchModel
import com.ss.android.ugc.aweme.visionsearch.model.data.VisionSearchPageReq
import com.ss.android.ugc.aweme.visionsearch.model.data.VisionSearchRsp

/**
 * The result list of one searched object: a new frame starts it over, later pages continue the
 * server's query.
 */
class SearchPageRepository(val searchModel: SearchDataSource) {

    /**
     * Starts as the data source's query id. search, and every successful answer, overwrite it.
     */
    var queryId: String = searchModel.queryId
    var searchId: String? = null
    /**
     * Each search call takes the next number (1, 2, …) from nextPendingId.
     */
    var latestPendingId: Long? = null
    private var nextPendingId = 0L

    /** Gets every update of the list too (e.g. the detail page fed by it). */
    var observer: Observer<Resource<PageListUiModel>>? = null

    /**
     * items and rawItems grow in step: one AwemeData and its aid for each result that has a video.
     */
    private val items = mutableListOf<SearchModel>()
    private val rawItems = mutableListOf<String>()
    /**
     * The server offset for the next page. It is reset only through a refresh request.
     */
    private var cursor = 0

    fun search(req: VisionSearchPageReq): LiveData<Resource<PageListUiModel>> {
        val liveData = newLiveData()
        latestPendingId = ++nextPendingId
        // A null request query id becomes "", replacing the previous id.
        queryId = req.queryId ?: ""
        val obj = searchModel.searchObject
        // The object's id, type and detections go with the frame. Manual selection is sent as 1 or
        // 0, and null detections as "".
        VisionSearchRepo.search(
            searchModel.awemeId, searchModel.sessionId, searchModel.playTime,
            objectId = obj.objectId, objectType = obj.objectType, bitmap = req.bitmap, queryId = queryId,
            manualSelect = if (obj.manual) 1 else 0, detections = obj.detections ?: "",
            onRequestListener = CropResultCallback(this, liveData)
        )
        return liveData
    }

    fun loadPage(req: VisionSearchPageReq, isRefresh: Boolean): LiveData<Resource<PageListUiModel>> {
        val liveData = newLiveData()
        // A refresh asks from cursor 0, otherwise from the stored offset. A null request query id
        // falls back to the stored one.
        VisionSearchRepo.search(
            searchModel.awemeId, searchModel.sessionId, searchModel.playTime,
            cursor = if (isRefresh) 0 else cursor, queryId = req.queryId ?: queryId, searchId = searchId,
            onRequestListener = LiveDataCallback(this, liveData, isRefresh)
        )
        return liveData
    }

    fun applyResult(qid: String, rsp: VisionSearchRsp, liveData: MutableLiveData<Resource<PageListUiModel>>, isRefresh: Boolean) {
        // A null baseResp or status code counts as 0, which is success. Any other code publishes
        // ERROR and leaves the list, ids and cursor as they were.
        if (rsp.baseResp?.statusCode ?: 0 != 0) {
            liveData.value = Resource(null, IllegalStateException(rsp.baseResp?.statusMsg), LoadState.ERROR)
            return
        }
        // The answer's ids take precedence. Missing ones keep the request's query id and the
        // previous search id.
        queryId = rsp.queryId ?: qid
        searchId = rsp.searchId ?: searchId
        // Only a refresh drops earlier pages, and it does so before this page is added.
        if (isRefresh) {
            items.clear()
            rawItems.clear()
        }
        // Example: a second page of 3 videos after 10 items gets list positions 10..12 and
        // relative positions 0..2. Results without a video advance neither count.
        var relativePos = 0
        rsp.response?.searchData?.forEach { info ->
            val aweme = info.aweme ?: return@forEach
            items.add(AwemeData(info, items.size, relativePos++, queryId, searchId ?: "", searchModel.sessionId))
            rawItems.add(aweme.aid)
        }
        // A missing offset keeps the old cursor, so the next loadPage asks for the same offset
        // again.
        cursor = rsp.offset ?: cursor
        // Copies are published so that later pages don't change a model already delivered. A
        // missing hasMore means no more pages.
        liveData.value = Resource(
            PageListUiModel(items.toList(), rawItems.toList(), PageExtra(cursor, rsp.extra?.logId), searchId, rsp.hasMore ?: false),
            null, LoadState.SUCCESS
        )
    }

    private fun newLiveData(): MutableLiveData<Resource<PageListUiModel>> {
        val liveData = MutableLiveData<Resource<PageListUiModel>>()
        // Set before any observer is added, so every observer first sees LOADING.
        liveData.value = Resource(null, null, LoadState.LOADING)
        // observeForever has no lifecycle, so ForwardingObserver receives LOADING immediately and
        // then every later value.
        liveData.observeForever(ForwardingObserver<PageListUiModel>(this))
        return liveData
    }
}

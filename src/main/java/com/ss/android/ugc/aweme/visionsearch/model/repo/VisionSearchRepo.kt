/*
 * Sends a vision search request to the network API and hands the parsed response or the error to a
 * ResultCallback. search passes every argument unchanged to startRequest. startRequest logs a
 * summary and builds a query map that leaves out unset optional fields. It attaches the JPEG body
 * only when bytes are present and uploads are allowed, then enqueues the call and registers it
 * with ResultCache. SearchCallback turns each reply into onResult or onError, and both are posted
 * through the async API rather than run on the network callback thread.
 */
package com.ss.android.ugc.aweme.visionsearch.model.repo

import android.text.TextUtils
import android.util.Log
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.mime.TypedByteArray
import com.ss.android.ugc.aweme.visionsearch.model.data.SearchObject
import com.ss.android.ugc.aweme.visionsearch.model.data.VisionSearchRsp
import com.ss.android.ugc.aweme.visionsearch.VisionSearchServices
import java.util.concurrent.Callable

object VisionSearchRepo {

    /**
     * Created once, on first use of the object, from the network API's Retrofit instance, and
     * shared by every request.
     */
    private val S_API = VisionSearchServices.getNetworkApi().create(VisionSearchApi::class.java)

    fun search(
        aid: String,
        vsSessionId: String,
        playTime: Double,
        cursor: Int = 0,
        count: Int = 20,
        objectId: String? = null,
        objectType: Int? = null,
        bitmap: ByteArray? = null,
        queryId: String = "",
        searchId: String? = null,
        manualSelect: Int = 0,
        detections: String = "",
        onRequestListener: ResultCallback<VisionSearchRsp>
    ) {
        startRequest(
            aid,
            vsSessionId,
            playTime,
            cursor,
            count,
            objectId,
            objectType,
            bitmap,
            queryId,
            searchId,
            manualSelect,
            detections,
            onRequestListener
        )
    }

    private fun startRequest(
        aid: String,
        vsSessionId: String,
        playTime: Double,
        cursor: Int,
        count: Int,
        objectId: String?,
        objectType: Int?,
        bitmap: ByteArray?,
        queryId: String,
        searchId: String?,
        manualSelect: Int,
        detections: String,
        onRequestListener: ResultCallback<VisionSearchRsp>
    ) {
        // The same summary goes into the start log and into SearchCallback's receive log, so the
        // two lines can be matched. For example, with no object and no image it reads
        // "VisionSearchInnerRepo->aid:123,vsSessionId:s1,objId:null,hasBitmap:false,isManual:0,cursor:0,count:20.".
        val requestInfo = buildString {
            append("VisionSearchInnerRepo->")
            append("aid:").append(aid)
            append(',').append("vsSessionId:").append(vsSessionId)
            append(",").append("objId:").append(objectId)
            append(",").append("hasBitmap:").append(bitmap != null)
            append(",").append("isManual:").append(manualSelect)
            append(",").append("cursor:").append(cursor)
            append(",").append("count:").append(count)
            append('.')
        }
        VisionSearchServices.getLogApi().reportEvent(
            Log.DEBUG,
            "VisionSearchHelper",
            "startToRequest:$requestInfo"
        )
        val params = mutableMapOf<String, Any?>()
        // keyword is always sent as an empty string, and the video id travels as group_id.
        params["keyword"] = ""
        params["group_id"] = aid
        params["count"] = count
        params["vs_session_id"] = vsSessionId
        params["play_time"] = playTime
        params["manual_select"] = manualSelect
        // query_id is sent only when non-empty. object_id and search_id are skipped when null or
        // empty, because TextUtils.isEmpty treats null as empty. object_type is skipped only when
        // null, so 0 is still sent.
        if (queryId.isNotEmpty()) {
            params["query_id"] = queryId
        }
        if (!TextUtils.isEmpty(objectId)) {
            params["object_id"] = objectId
        }
        if (objectType != null) {
            params["object_type"] = objectType
        }
        if (!TextUtils.isEmpty(searchId)) {
            params["search_id"] = searchId
        }
        // Image bytes become an "image/jpeg" part named "file"; with no bitmap the request carries
        // no body.
        var result = when (bitmap) {
            null -> null
            else -> TypedByteArray("image/jpeg", bitmap, "file")
        }
        // The image body is left out when the network layer disables image uploads
        if (VisionSearchServices.getNetworkApi().isImageUploadDisabled()) {
            result = null
        }
        // cursor and detections go as separate call arguments, not in params.
        val call = S_API.doVisionSearchRequest(
            params,
            cursor,
            result,
            detections
        )
        call.enqueue(SearchCallback(onRequestListener, requestInfo))
        ResultCache.registerCall(call)
    }

    private class SearchCallback(
        private val callback: ResultCallback<VisionSearchRsp>,
        private val requestInfo: String
    ) : Callback<VisionSearchRsp?> {

        /**
         * A null throwable produces no callback at all, so the listener then hears nothing for
         * this request.
         */
        override fun onFailure(call: Call<VisionSearchRsp?>?, c: Throwable?) {
            if (c != null) {
                VisionSearchServices.getAsyncApi().runCallable(Callable { callback.onError(c) })
            }
        }

        override fun onResponse(
            call: Call<VisionSearchRsp?>?,
            response: SsResponse<VisionSearchRsp?>?
        ) {
            // A null response and a null body both end in the catch as KotlinNullPointerException,
            // so the caller gets onError. An exception thrown while logging takes the same path.
            try {
                if (response == null) throw KotlinNullPointerException()
                val body: VisionSearchRsp? = response.body()
                if (body != null) {
                    VisionSearchServices.getLogApi().reportEvent(
                        Log.INFO,
                        "VisionSearchHelper",
                        "received:$requestInfo" +
                                "\ncode:${body.baseResp?.statusCode},msg:${body.baseResp?.statusMsg}," +
                                "objectsSize:${body.response?.searchObjList?.size},dataSize:${body.response?.searchData?.size},cursor:${body.offset},hasMore:${body.hasMore}"
                    )
                    VisionSearchServices.getAsyncApi().runCallable(Callable { callback.onResult(body) })
                } else {
                    throw KotlinNullPointerException()
                }
            } catch (e: Exception) {
                VisionSearchServices.getAsyncApi().runCallable(Callable { callback.onError(e) })
            }
        }
    }

    var searchItems: List<SearchObject>? = null
}

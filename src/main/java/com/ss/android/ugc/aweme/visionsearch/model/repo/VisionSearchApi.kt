package com.ss.android.ugc.aweme.visionsearch.model.repo

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Multipart
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Part
import com.bytedance.retrofit2.http.Query
import com.bytedance.retrofit2.http.QueryMap
import com.bytedance.retrofit2.mime.TypedByteArray
import com.ss.android.ugc.aweme.visionsearch.model.data.VisionSearchRsp

interface VisionSearchApi {
    /**
     * Searches videos like the object in the frame; a page without a frame continues the query.
     */
    @Multipart
    @POST("/aweme/v1/vision/search/")
    fun doVisionSearchRequest(
        @QueryMap params: Map<String, Any?>,
        @Query(a = "cursor") cursor: Int,
        @Part("file") file: TypedByteArray?,
        @Query(a = "detections") detections: String
    ): Call<VisionSearchRsp?>
}

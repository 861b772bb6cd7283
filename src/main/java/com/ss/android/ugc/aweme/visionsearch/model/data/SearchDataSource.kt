package com.ss.android.ugc.aweme.visionsearch.model.data

/**
 * What a result page searches: the frame, the object in it, and the video and session it came from.
 */
data class SearchDataSource(
    var bitmap: ByteArray?,
    var queryId: String,
    var searchObject: SearchObject,
    var sessionId: String,
    var awemeId: String,
    var playTime: Double = 0.0,
    var pageType: Long = 0,
    var imageUri: String = "",
    var imageWidth: Int = 0,
    var imageHeight: Int = 0
) {
    /** The page the results are opened from, handed on to the video page as "video_from". */
    var pageFrom: String = "from_visual_search_result"
}

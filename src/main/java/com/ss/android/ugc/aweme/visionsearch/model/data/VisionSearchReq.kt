/*
 * Mutable search request: awemeId, playTime and sessionId must be given, and so must jsonStr,
 * though it may be null; cursor and count start at zero.
 */
package com.ss.android.ugc.aweme.visionsearch.model.data

data class VisionSearchReq(
    var awemeId:String,
    var playTime:Double,
    var sessionId:String,
    var bitmap:ByteArray? = null,
    var queryId:String? = null,
    var cursor:Int = 0,
    var count:Int = 0,
    var objectId: String? = null,
    var objectType: String? = null,
    var searchId: String? = null,
    var jsonStr: String?
)

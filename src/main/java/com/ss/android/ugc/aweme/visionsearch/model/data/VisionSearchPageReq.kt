/*
 * Mutable request holder for optional image bytes and an optional query id, both null by default.
 */
package com.ss.android.ugc.aweme.visionsearch.model.data

data class VisionSearchPageReq(
    var bitmap:ByteArray? = null,
    var queryId:String? = null
)

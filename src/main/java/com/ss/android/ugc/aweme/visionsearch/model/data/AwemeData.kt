/*
 * SearchModel entry pairing AwemeInfo with two positions and three ids; queryId is private to the
 * class.
 */
package com.ss.android.ugc.aweme.visionsearch.model.data

data class AwemeData(

    val commonData: AwemeInfo,
    val absolutePos: Int,
    val relativePos: Int,
    private val queryId:String,
    val searchId:String,
    val sessionId:String

) : SearchModel()

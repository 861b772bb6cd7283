/*
 * SearchModel entry whose only public field is the mutable titleName; the positions and ids are
 * private but still count in equals, hashCode and toString.
 */
package com.ss.android.ugc.aweme.visionsearch.model.data

data class TitleData(

    var titleName: String? = null,
    private val absolutePos: Int,
    private val relativePos: Int,
    private var queryId:String? = null,
    private var searchId:String? = null,
    private var sessionId:String? = null

) : SearchModel()

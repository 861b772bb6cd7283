/*
 * Mutable page holder whose fields are all nullable; hasMore starts as false, not null, and the
 * rest start as null.
 */
package com.ss.android.ugc.aweme.visionsearch.model.data

data class PageListUiModel(
    var searchData: List<SearchModel>? = null,
    var rawData: List<String>? = null,
    var extra: PageExtra? = null,
    var searchId:String? = null,
    var hasMore:Boolean? = false
)

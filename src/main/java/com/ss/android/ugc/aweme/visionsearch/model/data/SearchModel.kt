package com.ss.android.ugc.aweme.visionsearch.model.data

/**
 * One row of the result list (a video, a title or a product).
 */
open class SearchModel

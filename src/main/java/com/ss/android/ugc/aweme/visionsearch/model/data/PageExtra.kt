package com.ss.android.ugc.aweme.visionsearch.model.data

/**
 * Paging state of the list: the cursor of the next page and the log id of the last answer.
 */
data class PageExtra(
    var cursor: Int = 0,
    var logId: String? = null
)

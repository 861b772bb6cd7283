package com.ss.android.ugc.aweme.visionsearch.model.data

/**
 * State of one page request as the result page shows it.
 */
enum class LoadState {
    LOADING, SUCCESS, ERROR
}

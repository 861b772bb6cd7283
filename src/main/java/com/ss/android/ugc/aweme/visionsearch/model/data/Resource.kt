package com.ss.android.ugc.aweme.visionsearch.model.data

/**
 * One update of a request: its data on success, the throwable on failure.
 */
data class Resource<T>(
    val data: T?,
    val throwable: Throwable?,
    val loadState: LoadState?
)

/*
 * Async contract: onResult receives the value, onError the failure.
 */
package com.ss.android.ugc.aweme.visionsearch.model.repo

interface ResultCallback<R> {
    fun onResult(result: R)
    fun onError(throwable: Throwable)
}

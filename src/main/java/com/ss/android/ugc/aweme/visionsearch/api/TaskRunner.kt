/*
 * Declares running a Callable and returning its result, which V : Any keeps non-null.
 */
package com.ss.android.ugc.aweme.visionsearch.api

import java.util.concurrent.Callable

interface TaskRunner {
    fun <V : Any> runCallable(callable: Callable<V>): V
}

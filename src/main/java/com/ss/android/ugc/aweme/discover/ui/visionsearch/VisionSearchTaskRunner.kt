/*
 * Lets the vision search module run work synchronously on the UI thread. runCallable posts the
 * callable to the Bolts UI executor, blocks until the task finishes, and then returns its result
 * or rethrows its error.
 */
package com.ss.android.ugc.aweme.discover.ui.visionsearch

import bolts.Task
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.visionsearch.api.TaskRunner
import java.util.concurrent.Callable

class VisionSearchTaskRunner : TaskRunner {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun <V : Any> runCallable(callable: Callable<V>): V {
        val result = PatchProxy.proxy(arrayOf(callable), this, changeQuickRedirect, false, 90292)
        if (result.isSupported) {
            // This is an unchecked cast, so a patch result of the wrong type only fails where the
            // caller uses it.
            return result.result as V
        }
        // The callable runs on the UI thread executor; the calling (background) thread waits for
        // its result.
        val task = Task.call(callable, Task.UI_THREAD_EXECUTOR)
        // Because the callable is posted to the main looper, calling this from the UI thread
        // itself would wait forever.
        task.waitForCompletion()
        // A faulted task rethrows the callable's own exception instead of returning a null result.
        if (task.isFaulted) throw task.error
        return task.getResult()
    }
}

package com.bytedance.android.live.core.rxutils

import io.reactivex.functions.Consumer

object RxUtil {
    private val NO_OP_THROWABLE = Consumer<Throwable> { }

    /** An error consumer that ignores the error. */
    @JvmStatic
    fun getNoOpThrowable(): Consumer<Throwable> = NO_OP_THROWABLE
}

/*
 * Error callback that drops every Throwable without any handling.
 */
package com.bytedance.android.livesdk.widget.gesture

import io.reactivex.functions.Consumer

object NoOpErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {}
}

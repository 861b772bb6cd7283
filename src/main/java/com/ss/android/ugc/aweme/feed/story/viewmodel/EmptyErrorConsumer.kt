/*
 * Swallows guide fetch errors, which doOnError already publishes, so RxJava does not report them
 * as unhandled.
 */
package com.ss.android.ugc.aweme.feed.story.viewmodel

import io.reactivex.functions.Consumer

internal object EmptyErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}

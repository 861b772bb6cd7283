/*
 * Provides shared no-op consumers for items and errors, so preload can subscribe without acting on
 * results or triggering RxJava's unhandled-error path.
 */
package com.ss.android.ugc.aweme.feed.story.repository

import com.ss.android.ugc.aweme.feed.model.StoryStruct
import io.reactivex.functions.Consumer

internal object IgnoreNextConsumer : Consumer<StoryStruct> {
    override fun accept(t: StoryStruct?) {
    }
}

internal object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
    }
}

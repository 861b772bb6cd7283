/*
 * When the guide fetch fails, it publishes a failure Result on guideLoadSubject, so every waiting
 * caller receives the error through getOrThrow.
 */
package com.ss.android.ugc.aweme.feed.story.viewmodel

import io.reactivex.functions.Consumer

internal object GuideAwemeErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        StoryGuideManager.guideLoadSubject.onNext(Result.failure(RuntimeException("load guide aweme detail fail")))
    }
}

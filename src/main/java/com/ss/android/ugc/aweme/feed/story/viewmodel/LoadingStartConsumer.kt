/*
 * Marks a guide fetch as running once it is subscribed, so postLoadGuideRequest starts no second
 * one.
 */
package com.ss.android.ugc.aweme.feed.story.viewmodel

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal object LoadingStartConsumer : Consumer<Disposable> {
    override fun accept(t: Disposable) {
        StoryGuideManager.isGuideLoading = true
    }
}

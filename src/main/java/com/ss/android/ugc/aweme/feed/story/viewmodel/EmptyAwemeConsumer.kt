/*
 * Ignores each Aweme it receives, because the guide fetch already handles results in doOnNext.
 */
package com.ss.android.ugc.aweme.feed.story.viewmodel

import com.ss.android.ugc.aweme.feed.model.Aweme

import io.reactivex.functions.Consumer

internal object EmptyAwemeConsumer : Consumer<Aweme> {
    override fun accept(t: Aweme) {
    }
}

/*
 * Pairs a feed Aweme with its view model and an optional StoryRepositoryProxy, and reads the
 * current story index from that repository.
 */
package com.ss.android.ugc.aweme.feed.story.viewmodel

import com.ss.android.ugc.aweme.feed.model.Aweme
import com.ss.android.ugc.aweme.feed.story.repository.StoryRepositoryProxy

import io.reactivex.Observable

import kotlin.Pair

class StoryAwemeWrapper(
        val wrappedAweme: Aweme,
        val viewModel: StoryFeedViewModel
) {
    var hasStarted: Boolean = false

    var repository: StoryRepositoryProxy? = null

    /**
     * A missing repository counts as -1, so this is false until a repository is set and it reports
     * a real index.
     */
    fun hasValidPosition() = (repository?.getCurrentIndex() ?: -1) != -1

    /**
     * Unlike hasValidPosition, this falls back to 0 when no repository is set.
     */
    fun getPosition() = repository?.getCurrentIndex() ?: 0

    /**
     * Pairs each emitted story count with the wrapped Aweme; with no repository, the stream
     * completes at once without emitting.
     */
    fun observePositionedAweme(): Observable<Pair<Int, Aweme>> {
        return repository?.observeStoryCount()
                ?.map { it to wrappedAweme }
                ?: Observable.empty()
    }

}

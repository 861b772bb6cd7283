/*
 * Declares the contract for a story box data source: size, index lookup and Rx loading of
 * StoryStruct items, plus selection, update and release hooks. preload and observeStoryCount carry
 * default bodies that implementers may override.
 */
package com.ss.android.ugc.aweme.feed.story.repository

import com.ss.android.ugc.aweme.feed.model.Aweme
import com.ss.android.ugc.aweme.feed.model.StoryStruct
import io.reactivex.Observable

/**
 * 故事匣数据存储，数据来源可能为profile和guide
 */
interface StoryRepository {

    val aweme: Aweme?

    val originAweme: Aweme?

    fun getSize(): Int

    fun getCurrentIndex(): Int

    fun getStoryAt(index: Int): StoryStruct?

    fun loadStory(index: Int): Observable<StoryStruct>

    /**
     * Starts loadStory and drops both the item and any error, so a failed preload is not reported
     * to the RxJava global error handler. The subscription is not kept, so it cannot be cancelled
     * from here.
     */
    fun preload(index: Int) {
        loadStory(index).subscribe(IgnoreNextConsumer, IgnoreErrorConsumer)
    }

    fun onItemSelected(index: Int)

    fun canLoadMore(): Boolean

    fun isLastPage(): Boolean

    fun release()

    fun updateAwemeId(awemeId: String?)

    fun updateAweme(aweme: Aweme?)

    fun getStories(): List<StoryStruct?>

    /**
     * The default emits a single 0 and completes.
     */
    fun observeStoryCount(): Observable<Int> {
        return Observable.just(0)
    }

    companion object
}

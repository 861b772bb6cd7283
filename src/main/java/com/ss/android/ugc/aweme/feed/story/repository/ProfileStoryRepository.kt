/*
 * Keeps the stories read so far in load order, along with a cursor and a hasMore flag. loadStory
 * answers from that list, or fetches pages through StoryGroupLoader until the index is covered or
 * the server reports no more pages. Each page is merged under the instance lock, skipping stories
 * whose aid is already present, and its total is written back into aweme.storyGroup for getSize.
 */
package com.ss.android.ugc.aweme.feed.story.repository

import com.ss.android.ugc.aweme.feed.model.Aweme
import com.ss.android.ugc.aweme.feed.model.StoryStruct
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * 作者的一组日常，从服务端一页页读取：loadStory 到还没读到的位置时接着读下一页
 */
class ProfileStoryRepository(override val aweme: Aweme?, private val initialIndex: Int) : StoryRepository {

    private val loader = StoryGroupLoader()
    private val stories = mutableListOf<StoryStruct>()
    private val disposables = CompositeDisposable()
    /**
     * Starts at 0 for the first page and afterwards holds the maxCursor of the last page merged.
     */
    private var nextCursor = 0L
    private var hasMore = true
    private var awemeId: String? = aweme?.aid

    override val originAweme: Aweme?
        get() = aweme

    /** 服务端给过总数时用总数，否则为已读到的条数 */
    override fun getSize(): Int = maxOf(aweme?.storyGroup?.total ?: 0, stories.size)

    /**
     * Fixed at construction; onItemSelected does not change it.
     */
    override fun getCurrentIndex(): Int = initialIndex

    override fun getStoryAt(index: Int): StoryStruct? = stories.getOrNull(index)

    override fun loadStory(index: Int): Observable<StoryStruct> {
        if (index < 0) {
            return Observable.error(IndexOutOfBoundsException("index $index"))
        }
        // For example, with 10 stories loaded, index 4 is answered from the list. Index 12
        // triggers loadNextPage and then retries loadStory(12), which loads again while the index
        // is still beyond the list and hasMore is true.
        if (index < stories.size) {
            return Observable.just(stories[index])
        }
        // With no more pages, any index past the loaded list fails instead of requesting again.
        if (!hasMore) {
            return Observable.error(IndexOutOfBoundsException("index $index of ${stories.size}"))
        }
        return loadNextPage().flatMap { loadStory(index) }
    }

    @Synchronized
    private fun loadNextPage(): Observable<Int> {
        // aweme!! throws NullPointerException for a repository built with a null aweme, so loading
        // needs a non-null aweme. The same cursor fills both cursor arguments and setCursor.
        val request = StoryFeedRequest(aweme!!, initialIndex, nextCursor, nextCursor, false, false)
            .apply { setCursor(nextCursor.toString()) }
        return loader.load(request).map { group ->
            synchronized(this) {
                // Deduplicates by aid against everything already loaded, so a repeated item is
                // dropped and the first copy keeps its place.
                group.storyList?.forEach { story ->
                    if (stories.none { it.story?.aid == story.story?.aid }) {
                        stories.add(story)
                    }
                }
                nextCursor = group.maxCursor
                hasMore = group.hasMore
                // If aweme has no storyGroup, the total is not kept and getSize falls back to the
                // number of stories loaded.
                aweme.storyGroup?.total = group.total
                // Emits the new list size, which loadStory ignores before retrying.
                stories.size
            }
        }
    }

    override fun onItemSelected(index: Int) {
    }

    override fun canLoadMore(): Boolean = hasMore

    override fun isLastPage(): Boolean = !hasMore

    override fun release() {
        disposables.clear()
    }

    override fun updateAwemeId(awemeId: String?) {
        this.awemeId = awemeId
    }

    /** 换成同 id 的新数据（如点赞后） */
    override fun updateAweme(aweme: Aweme?) {
        aweme ?: return
        // Replaces the first story with the same aid and keeps its isRead and folderId. With no
        // match, nothing changes.
        val index = stories.indexOfFirst { it.story?.aid == aweme.aid }
        if (index >= 0) {
            val old = stories[index]
            stories[index] = StoryStruct(aweme, old.isRead, old.folderId)
        }
    }

    /**
     * Returns a copy, so later loads do not change a list already handed out.
     */
    override fun getStories(): List<StoryStruct?> = stories.toList()
}

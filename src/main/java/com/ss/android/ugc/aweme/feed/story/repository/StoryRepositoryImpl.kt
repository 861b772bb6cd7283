/*
 * Presents a story list made of a profile-backed delegate's items followed by one guide story at
 * the end. With n delegate items, indices 0 to n-1 go to the delegate, index n is the guide, and
 * getSize reports n+1. The guide StoryStruct is built lazily from StoryGuideManager's guide Aweme
 * and cached in guideStory. Construction starts that load, and loadStory starts it again while it
 * is still missing. Background subscriptions are gathered in disposables, and release must be
 * called to dispose them.
 */
package com.ss.android.ugc.aweme.feed.story.repository

import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.feed.model.Aweme
import com.ss.android.ugc.aweme.feed.model.StoryStruct
import com.ss.android.ugc.aweme.feed.story.viewmodel.StoryGuideManager
import com.ss.android.ugc.aweme.profile.model.User
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable

/**
 * aweme supplies the author and story folder id that the guide story borrows; initialIndex is only
 * passed on to the delegate.
 */
class StoryRepositoryImpl(override val aweme: Aweme?, private val guideAwemeId: String = StoryGuideManager.getGuideAid(), private val initialIndex: Int) : StoryRepository {
    companion object {
        @JvmField
        var patchRedirect: com.meituan.robust.ChangeQuickRedirect? = null
    }

    /**
     * Read each time the guide Aweme is mapped, and written onto that Aweme's author.
     */
    var author: User? = aweme?.author
    /**
     * Stays null until the first guide load maps successfully; after that, loadGuideStory reuses
     * it instead of fetching again.
     */
    var guideStory: StoryStruct? = null
    private var delegate: StoryRepository = ProfileStoryRepository(aweme, initialIndex)
    private val disposables = CompositeDisposable()

    /**
     * Starts the guide load at construction. Both consumers ignore the outcome, so a failure
     * leaves guideStory null and later calls try again.
     */
    init {
        disposables.add(loadGuideStory().subscribe(InitNextConsumer, InitErrorConsumer))
    }

    override fun getSize(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 103664)
        if (result.isSupported) {
            return result.result as Int
        }
        // One extra slot is reserved for the guide, even before it has loaded; for example, 3
        // profile stories give a size of 4.
        return delegate.getSize() + 1
    }

    override fun getCurrentIndex(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 103663)
        if (result.isSupported) {
            return result.result as Int
        }
        return -1
    }

    override fun getStoryAt(index: Int): StoryStruct? {
        val result = PatchProxy.proxy(arrayOf(index), this, patchRedirect, false, 103673)
        if (result.isSupported) {
            return result.result as StoryStruct?
        }

        // The slot just past the delegate's items is the guide. With 3 profile stories, index 3
        // returns guideStory, which may still be null.
        if (index == delegate.getSize()) {
            return guideStory
        }

        return delegate.getStoryAt(index)
    }

    override fun loadStory(index: Int): Observable<StoryStruct> {
        val result = PatchProxy.proxy(arrayOf(index), this, patchRedirect, false, 103669)
        if (result.isSupported) {
            return result.result as Observable<StoryStruct>
        }

        // The prefetch subscriptions in the branches below start at once, when loadStory is
        // called, not when the caller subscribes. Only the returned Observable is moved to the io
        // scheduler.
        return when {
            // Any index past the guide slot errors, for example index 4 with 3 profile stories.
            // The Callable form builds a new exception for each subscriber.
            index > delegate.getSize() -> Observable.error<StoryStruct>(IndexErrorCallable)
            // Loading the guide slot also warms the last profile story in the background. That
            // step is skipped when the delegate is empty, because the guide is then at index 0.
            index == delegate.getSize() -> {
                // 最后一个故事数据就是引导数据
                if (index > 0) {
                    // 加载最后一个profile数据
                    disposables.add(delegate.loadStory(index - 1).subscribe(PrevNextConsumer, PrevErrorConsumer))
                }
                loadGuideStory()
            }
            else -> {
                // Loading a profile story also prefetches the guide while it is missing. The
                // prefetched value is discarded, because the map in loadGuideStory already stores
                // it in guideStory.
                if (guideStory == null) {
                    // 还没有guide数据时提前加载
                    disposables.add(loadGuideStory().subscribe(PrefetchNextConsumer, PrefetchErrorConsumer))
                }
                delegate.loadStory(index)
            }
        }.subscribeOn(Schedulers.io())
    }

    override fun onItemSelected(index: Int) {
    }

    override fun canLoadMore(): Boolean {
        return true
    }

    override val originAweme: Aweme?
        get() = aweme

    override fun isLastPage(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 103672)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return delegate.isLastPage()
    }

    override fun updateAwemeId(awemeId: String?) {
        if (PatchProxy.proxy(arrayOf(awemeId), this, patchRedirect, false, 103665).isSupported) {
            return
        }

        // Null or blank ids are dropped and never reach the delegate.
        if (awemeId.isNullOrBlank()) {
            return
        }
        delegate.updateAwemeId(awemeId)
    }

    override fun updateAweme(aweme: Aweme?) {
        if (PatchProxy.proxy(arrayOf(aweme), this, patchRedirect, false, 103671).isSupported) {
            return
        }

        // Ignores a null aweme as well as one whose aid is null or blank.
        if (aweme?.aid.isNullOrBlank()) {
            return
        }
        delegate.updateAweme(aweme)
    }

    override fun getStories(): MutableList<StoryStruct?> {
        val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 103674)
        if (result.isSupported) {
            return result.result as MutableList<StoryStruct?>
        }

        // Copies the delegate's list and appends guideStory even when it is null, so the list
        // length matches getSize.
        return delegate.getStories().toMutableList().also {
            // guide数据必须包含在列表中
            it.add(guideStory)
        }
    }

    override fun observeStoryCount(): Observable<Int> {
        val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 103668)
        if (result.isSupported) {
            return result.result as Observable<Int>
        }

        return super.observeStoryCount()
    }

    override fun release() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 103666).isSupported) {
            return
        }
        // clear disposes the construction, prefetch and previous-item subscriptions while leaving
        // disposables usable. After that, the delegate releases its own resources.
        disposables.clear()
        delegate.release()
    }

    /**
     * 已有引导数据时直接返回，否则加载引导视频并构建引导数据
     */
    private fun loadGuideStory(): Observable<StoryStruct> {
        val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 103667)
        if (result.isSupported) {
            return result.result as Observable<StoryStruct>
        }

        // With a cached guide, fromCallable reads it when the caller subscribes, without fetching
        // again.
        if (guideStory != null) {
            return Observable.fromCallable {
                val callResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 103660)
                if (callResult.isSupported) {
                    return@fromCallable callResult.result as StoryStruct
                }

                guideStory!!
            }
        }
        // Otherwise the guide Aweme is fetched and mapped. Every emission gets this repository's
        // author. The first one creates guideStory with the folder id of aweme's story group, or
        // "" when that is absent, and later emissions return the same cached struct.
        return StoryGuideManager.getGuideAweme().map { guideAweme ->
            val mapResult = PatchProxy.proxy(arrayOf(guideAweme), this, patchRedirect, false, 103661)
            if (mapResult.isSupported) {
                return@map mapResult.result as StoryStruct
            }

            guideAweme.author = author
            if (guideStory == null) {
                guideStory = StoryStruct(guideAweme, false, aweme?.storyGroup?.folderId ?: "")
            }
            guideStory!!
        }
    }

    private object IndexErrorCallable : Callable<Throwable> {
        override fun call(): Throwable {
            return IndexOutOfBoundsException("index out of bounds")
        }
    }

    /**
     * These consumers give each internal subscribe an explicit error handler; both item and error
     * are ignored.
     */
    private object InitNextConsumer : Consumer<StoryStruct> {
        override fun accept(t: StoryStruct?) {
        }
    }

    private object InitErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
        }
    }

    private object PrevNextConsumer : Consumer<StoryStruct> {
        override fun accept(t: StoryStruct?) {
        }
    }

    private object PrevErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
        }
    }

    private object PrefetchNextConsumer : Consumer<StoryStruct> {
        override fun accept(t: StoryStruct?) {
        }
    }

    private object PrefetchErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
        }
    }

}

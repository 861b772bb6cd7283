/*
 * Wraps a StoryRepository that can only be chosen after the first story group for the aweme has
 * loaded, and returns null, zero, empty or false until that choice is made. observeStoryCount does
 * all the preparing: it loads the group on an IO thread, publishes the result on
 * firstStructSubject, and turns it into either a StoryRepositoryImpl or a ProfileStoryRepository,
 * which it stores in impl. The nested classes are the callbacks of that chain, and they share
 * state only through their owner: isLoadingFirstStruct, offset and impl. After offset is known,
 * later calls answer from it at once, and release disposes everything held in disposables.
 */
package com.ss.android.ugc.aweme.feed.story.repository

import com.bytedance.common.utility.Logger
import com.ss.android.ugc.aweme.feed.model.Aweme
import com.ss.android.ugc.aweme.feed.model.StoryGroupStruct
import com.ss.android.ugc.aweme.feed.model.StoryStruct
import com.ss.android.ugc.aweme.feed.story.viewmodel.StoryGuideManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.Callable

class StoryRepositoryImpl2(
    override val aweme: Aweme?,
    val index: Int
) : StoryRepository {

    /**
     * Set only by ImplResolver; the delegating methods fall back to their defaults while it is
     * null.
     */
    var impl: StoryRepository? = null
    /**
     * -1 means no group has loaded yet; StoryGroupUpdater copies the loaded group's offset here.
     */
    var offset = -1
    /**
     * Updated each time observeStoryCount hands out an offset, so getCurrentIndex reports -1 until
     * the first count is delivered.
     */
    var lastOffset = -1

    /**
     * True from subscription of the load until it terminates or is disposed, so callers arriving
     * meanwhile join it instead of starting a second request.
     */
    var isLoadingFirstStruct = false
    /**
     * Carries one success or failure per load; a PublishSubject drops values sent before anyone
     * subscribes, which is why readers wrap it in replay.
     */
    val firstStructSubject =
        PublishSubject.create<Result<StoryGroupStruct>>()
    val disposables = CompositeDisposable()

    private val storyGroupLoader = StoryGroupLoader()

    /**
     * The cursors of this group seed the first request; an empty group is used when the aweme is
     * null or has no group.
     */
    private val storyGroup = aweme?.storyGroup ?: StoryGroupStruct.createEmpty()

    override val originAweme: Aweme? get() = aweme

    override fun getStoryAt(position: Int): StoryStruct? {
        return impl?.getStoryAt(position)
    }

    override fun updateAweme(aweme: Aweme?) {
        impl?.updateAweme(aweme)
    }

    override fun updateAwemeId(aid: String?) {
        impl?.updateAwemeId(aid)
    }

    override fun getSize(): Int {
        return impl?.getSize() ?: 0
    }

    /**
     * The error is built lazily through a Callable, so a caller that subscribes early learns the
     * repository is not prepared instead of getting an empty stream.
     */
    override fun loadStory(position: Int): Observable<StoryStruct> {
        val result = impl?.loadStory(position)
        if (result != null) return result
        logWithAid("loadStory $position, not prepared")
        return Observable.error(Callable { RuntimeException("loadStory $position, not prepared") })
    }

    fun logWithAid(message: String) {
        Logger.d("storyRepo_profile", "wrapAid:${aweme?.aid}, $message")
    }

    override fun getStories(): List<StoryStruct?> {
        return impl?.getStories() ?: emptyList()
    }

    override fun preload(position: Int) = super.preload(position)

    override fun onItemSelected(position: Int) = Unit

    override fun canLoadMore(): Boolean {
        return impl?.canLoadMore() ?: false
    }

    /**
     * There are three paths: a known offset is emitted at once, a null aweme completes empty, and
     * otherwise impl is reused or created first. Every path that resolves impl ends by emitting
     * the current offset.
     */
    override fun observeStoryCount(): Observable<Int> {
        val offset = this.offset
        if (offset != -1) {
            this.lastOffset = offset
            return Observable.just(offset)
        } else {
            logWithAid("prepare")
            return (if (aweme == null) Observable.empty<StoryRepository>() else (if (impl != null) Observable.fromCallable(ImplCallable(this)) else {
                // The first story group is requested once; callers arriving while it loads wait on the subject
                (if (isLoadingFirstStruct) {
                    firstStructSubject.take(1).replay(1).autoConnect(0)
                } else {
                    // The first caller's wait is on the subject (replayed) before the load
                    // starts, so a quick answer is not lost.
                    val firstStruct = firstStructSubject.take(1).replay(1).autoConnect(0)
                    // Cursor fallback example: headCursor 0 and tailCursor 1700 give 1700; if both
                    // are 0, createTime is used, or 0 when the aweme is null.
                    var cursor = storyGroup.headCursor
                    if (cursor == 0L) cursor = storyGroup.tailCursor
                    if (cursor == 0L) cursor = aweme?.createTime ?: 0
                    logWithAid("callFromProfile, cur:$cursor")
                    // StoryGroupUpdater runs before StoryEmitter, so offset is already set when
                    // waiters receive the group and the final map reads it. Load errors reach
                    // callers only through the subject, because the subscriber here ignores
                    // everything it receives.
                    storyGroupLoader
                        .load(
                            StoryFeedRequest(aweme!!, index,
                                storyGroup.minCursor, storyGroup.maxCursor,
                                storyGroup.needNormal, storyGroup.hasInsertId)
                                .apply { setCursor(cursor.toString()) }
                        )
                        .doOnNext(StoryGroupUpdater(this))
                        .doOnSubscribe(LoadingStartConsumer(this))
                        .doOnTerminate(LoadingEndAction(this))
                        .doOnDispose(LoadingEndAction(this))
                        .doOnNext(StoryEmitter(this))
                        .doOnError(LoadErrorConsumer(this))
                        .subscribeOn(Schedulers.io())
                        .subscribe(EmptyStoryConsumer.instance, EmptyErrorConsumer.instance)
                        .also { disposables.add(it) }

                    firstStruct
                })
                    .map(ImplResolver(this))
            })
                .doOnSubscribe(DisposableAdder(this))
                .subscribeOn(Schedulers.io()))
                .map { lastOffset = this.offset; this.offset }
        }
    }

    /**
     * Returns the last offset handed out, not the live one.
     */
    override fun getCurrentIndex(): Int = lastOffset

    override fun isLastPage(): Boolean {
        return impl?.isLastPage() ?: false
    }

    override fun release() {
        // Clearing disposes both the load and the count subscriptions but keeps the container
        // usable.
        disposables.clear()
        impl?.release()
    }

    /**
     * Marks the shared load as in progress when the loader is subscribed.
     */
    class LoadingStartConsumer(private val owner: StoryRepositoryImpl2): Consumer<Disposable> {
        override fun accept(t: Disposable?) {
            owner.isLoadingFirstStruct = true
        }
    }

    /**
     * Registered for both terminate and dispose so the flag resets however the load ends.
     */
    class LoadingEndAction(private val owner: StoryRepositoryImpl2): Action {
        override fun run() {
            owner.isLoadingFirstStruct = false
        }
    }

    class StoryGroupUpdater(private val owner: StoryRepositoryImpl2): Consumer<StoryGroupStruct> {
        override fun accept(t: StoryGroupStruct?) {
            val structure = t!!
            owner.aweme?.storyGroup = structure
            owner.offset = structure.offset
        }
    }


    class StoryEmitter(private val owner: StoryRepositoryImpl2): Consumer<StoryGroupStruct> {
        override fun accept(t: StoryGroupStruct?) {
            owner.logWithAid("callFromProfile, doOnNext")
            owner.firstStructSubject.onNext(Result.success(t!!))
        }
    }

    /**
     * Turns any load error into a failure Result so that waiting subscribers see an error instead
     * of hanging.
     */
    class LoadErrorConsumer(private val owner: StoryRepositoryImpl2): Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            owner.logWithAid("callFromProfile, failed")
            owner.firstStructSubject.onNext(
                Result.failure(RuntimeException("load profile first struct failed")))
        }
    }

    /**
     * Shared no-op subscriber, since results are consumed through the doOnNext steps.
     */
    class EmptyStoryConsumer private constructor(): Consumer<StoryGroupStruct> {
        override fun accept(t: StoryGroupStruct?) = Unit
        companion object {
            val instance = EmptyStoryConsumer()
        }
    }

    class EmptyErrorConsumer private constructor(): Consumer<Throwable> {
        override fun accept(t: Throwable?) = Unit
        companion object {
            val instance = EmptyErrorConsumer()
        }
    }

    /**
     * Puts each count subscription into disposables so that release can cancel it.
     */
    class DisposableAdder(private val owner: StoryRepositoryImpl2) : Consumer<Disposable> {
        override fun accept(t: Disposable?) {
            owner.disposables.add(t!!)
        }
    }

    /**
     * A failed Result becomes an exception in the count stream. On success, the group decides
     * between a guide repository built with StoryGuideManager's aid and a profile repository.
     */
    class ImplResolver(private val owner: StoryRepositoryImpl2) : Function<Result<StoryGroupStruct>, StoryRepository> {
        override fun apply(t: Result<StoryGroupStruct>): StoryRepository {
            if (t.isFailure) {
                throw RuntimeException("load profile first struct failed")
            }
            val struct = t.getOrThrow()
            val repo =
                if (StoryGuideManager.isGuideNeeded(struct)) {
                    StoryRepositoryImpl(owner.aweme, StoryGuideManager.getGuideAid(), owner.index)
                } else {
                    ProfileStoryRepository(owner.aweme, owner.index)
                }
            owner.impl = repo
            return repo
        }
    }

    /**
     * Used only when impl was already set at the moment observeStoryCount was called.
     */
    class ImplCallable(private val owner: StoryRepositoryImpl2): Callable<StoryRepository> {
        override fun call(): StoryRepository {
            return owner.impl!!
        }
    }
}

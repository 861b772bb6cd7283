/*
 * Keeps per-page state for story collections, keyed by each collection aweme's aid: one repository
 * wrapper per aid, the first and latest saved positions, and play counts. When no repository
 * exists yet, readers fall back to the story group embedded in the aweme, so callers get the
 * server total and story list before initStoryGroup runs. A position saved with savePosition wins
 * over the wrapper's own position, which is clamped at zero. obtain returns the instance scoped to
 * the given owner, and onCleared releases every repository.
 */
package com.ss.android.ugc.aweme.feed.story.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.ss.android.ugc.aweme.feed.model.Aweme
import com.ss.android.ugc.aweme.feed.model.StoryStruct
import com.ss.android.ugc.aweme.feed.story.repository.StoryRepositoryImpl2
import com.ss.android.ugc.aweme.feed.story.repository.StoryRepositoryProxy

/**
 * 一页里各个日常合集的数据：每条合集 aweme 一个 StoryAwemeWrapper（带分页读取的仓库），
 * 以及看到第几条、每条播放了几遍
 */
class StoryFeedViewModel : ViewModel() {

    var eventType: String? = null
    /**
     * Insertion order is kept, and indexOfFolder relies on it to report a collection's place on
     * the page.
     */
    private val wrappers = LinkedHashMap<String, StoryAwemeWrapper>()
    /**
     * Written only once per aid, by savePosition through getOrPut, so it keeps the first position
     * saved.
     */
    private val firstPositions = HashMap<String, Int>()
    private val savedPositions = HashMap<String, Int>()
    private val playCounts = HashMap<String, Int>()

    /** 首次见到一组日常时建好它的仓库（从服务端读，必要时在末尾加"如何发日常"引导） */
    fun initStoryGroup(aweme: Aweme?) {
        val aid = aweme?.aid ?: return
        // A repeated call for the same aid keeps the existing wrapper and its repository.
        if (wrappers.containsKey(aid)) {
            return
        }
        val wrapper = StoryAwemeWrapper(aweme, this)
        wrapper.repository = StoryRepositoryProxy(StoryRepositoryImpl2(aweme, 0))
        wrappers[aid] = wrapper
    }

    fun getStoryWrapper(aid: String?): StoryAwemeWrapper? = aid?.let { wrappers[it] }

    /** 仓库的条数（含引导），还没有仓库时用服务端给的总数 */
    fun getTotalCount(aweme: Aweme?): Int {
        val size = getStoryWrapper(aweme?.aid)?.repository?.getSize() ?: 0
        // A size of 0 also covers the case with no wrapper; for example, a fresh aweme whose
        // storyGroup.total is 5 reports 5 until the repository holds items.
        return if (size > 0) size else aweme?.storyGroup?.total ?: 0
    }

    fun getStoryList(aweme: Aweme?): List<StoryStruct?> =
        getStoryWrapper(aweme?.aid)?.repository?.getStories() ?: aweme?.storyGroup?.storyList.orEmpty()

    fun getAwemeAt(aweme: Aweme?, index: Int): Aweme? =
        getStoryWrapper(aweme?.aid)?.repository?.getStoryAt(index)?.story

    /** 末尾是否接着引导视频 */
    fun hasTrailingItem(aid: String?): Boolean {
        val stories = getStoryWrapper(aid)?.repository?.getStories() ?: return false
        // Only the last item is checked; an empty list passes a null aid to isGuideAid.
        return StoryGuideManager.isGuideAid(stories.lastOrNull()?.story?.aid)
    }

    /** 看到的位置：存过的优先，否则为仓库给的起始位置 */
    fun getCurrentIndex(aweme: Aweme?): Int {
        val aid = aweme?.aid ?: return 0
        // For example, a saved 3 wins over the wrapper's position; with nothing saved, a wrapper
        // position of -1 becomes 0.
        return savedPositions[aid] ?: getStoryWrapper(aid)?.getPosition()?.coerceAtLeast(0) ?: 0
    }

    fun getSavedPosition(aweme: Aweme?): Int = aweme?.aid?.let { savedPositions[it] } ?: 0

    fun savePosition(aweme: Aweme?, position: Int) {
        val aid = aweme?.aid ?: return
        savedPositions[aid] = position
        // getOrPut stores only when the key is absent: saving 2 and then 5 leaves firstPositions
        // at 2 and savedPositions at 5.
        firstPositions.getOrPut(aid) { position }
    }

    /** 打开合集时定位到的那条 */
    fun getEnterIndex(aweme: Aweme?): Int = getStoryWrapper(aweme?.aid)?.getPosition()?.coerceAtLeast(0) ?: 0

    /** 这个合集里第一条播的位置 */
    fun getFirstPosition(aweme: Aweme?): Int = aweme?.aid?.let { firstPositions[it] } ?: 0

    /** 合集在本页合集里的次序，没有时为 -1 */
    fun indexOfFolder(folderId: String): Int =
        wrappers.values.indexOfFirst { it.wrappedAweme.storyGroup?.folderId == folderId }

    fun increasePlayCount(aid: String?) {
        aid ?: return
        // A missing entry counts as 0, so the first call stores 1; resetPlayCount removes the
        // entry to start over.
        playCounts[aid] = (playCounts[aid] ?: 0) + 1
    }

    fun getPlayCount(aid: String?): Int = aid?.let { playCounts[it] } ?: 0

    fun resetPlayCount(aid: String?) {
        aid ?: return
        playCounts.remove(aid)
    }

    override fun onCleared() {
        // Each repository is released before the map is dropped, because onCleared means the
        // owner's store is going away.
        wrappers.values.forEach { it.repository?.release() }
        wrappers.clear()
    }

    companion object {
        /** 同一页面（owner）内共用一个 */
        @JvmStatic
        fun obtain(fragment: Fragment, owner: ViewModelStoreOwner, eventType: String?): StoryFeedViewModel {
            // For the same owner the provider returns the same instance; NewInstanceFactory builds
            // it with the no-arg constructor.
            val viewModel = ViewModelProvider(owner, ViewModelProvider.NewInstanceFactory()).get(StoryFeedViewModel::class.java)
            // Only the first caller's eventType is kept; a later obtain with another value gets
            // the same instance unchanged.
            if (viewModel.eventType == null) {
                viewModel.eventType = eventType
            }
            return viewModel
        }
    }
}

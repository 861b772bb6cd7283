/*
 * Wraps another StoryRepository and forwards every call to it, returning its results unchanged.
 * Before preload, observeStoryCount and loadStory it also writes a debug log line tagged with the
 * current aweme's aid. The wrapped repository holds all state, including the current aweme and
 * index, and this class keeps none of its own.
 */
package com.ss.android.ugc.aweme.feed.story.repository

import com.bytedance.common.utility.Logger
import com.ss.android.ugc.aweme.feed.model.Aweme
import com.ss.android.ugc.aweme.feed.model.StoryStruct

import io.reactivex.Observable

class StoryRepositoryProxy(private var proxy: StoryRepository) : com.bytedance.jedi.model.i.b(), StoryRepository {

	/**
	 * The aid is read through the proxied repository's aweme, so the log shows null until an aweme
	 * has been set there.
	 */
	private fun logWithAid(message: String) {
		Logger.d("storyRepo", "wrapAid:${aweme?.aid}, $message")
	}

	override val aweme: Aweme?
		get() = proxy.aweme

	override fun updateAwemeId(awemeId: String?) {
		proxy.updateAwemeId(awemeId)
	}

	override fun updateAweme(aweme: Aweme?) {
		proxy.updateAweme(aweme)
	}

	override fun preload(position: Int) {
		with("preloadNearby,$position") {
			logWithAid(this)
		}
		proxy.preload(position)
	}

	override fun getCurrentIndex() = proxy.getCurrentIndex()

	override val originAweme get() = proxy.originAweme

	override fun isLastPage() = proxy.isLastPage()

	override fun getStoryAt(position: Int) = proxy.getStoryAt(position)

	override fun getSize() = proxy.getSize()

	override fun getStories(): List<StoryStruct?> = proxy.getStories()

	override fun canLoadMore() = proxy.canLoadMore()

	override fun observeStoryCount(): Observable<Int> {
		with("loadInitPlayingPosition") {
			logWithAid(this)
		}
		return proxy.observeStoryCount()
	}

	override fun loadStory(position: Int): Observable<StoryStruct> {
		with("loadStory,$position") {
			logWithAid(this)
		}
		return proxy.loadStory(position)
	}

	override fun release() = proxy.release()

	override fun onItemSelected(position: Int) {
		proxy.onItemSelected(position)
	}
}

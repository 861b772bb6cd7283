/*
 * Returns a clone of the cached guide Aweme, and the !! throws if the cache is null when this
 * runs.
 */
package com.ss.android.ugc.aweme.feed.story.viewmodel

import com.ss.android.ugc.aweme.feed.model.Aweme

import java.util.concurrent.Callable

internal object GuideAwemeCloner : Callable<Aweme> {
    override fun call(): Aweme = StoryGuideManager.guideAweme!!.clone()
}

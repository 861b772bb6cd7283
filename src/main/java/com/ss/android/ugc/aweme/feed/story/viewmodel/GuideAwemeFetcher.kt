/*
 * Loads the guide Aweme by the configured guide aid, blocking in call; postLoadGuideRequest runs
 * it on the io scheduler.
 */
package com.ss.android.ugc.aweme.feed.story.viewmodel

import com.ss.android.ugc.aweme.AwemeLoader
import com.ss.android.ugc.aweme.feed.model.Aweme

import java.util.concurrent.Callable

internal object GuideAwemeFetcher : Callable<Aweme> {
    override fun call(): Aweme = AwemeLoader.loadAweme(StoryGuideManager.getGuideAid(), "")
}

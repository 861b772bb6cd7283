/*
 * After a successful fetch it fills the cache before publishing, so a caller that arrives after
 * the emission finds guideAweme set instead of waiting on the subject.
 */
package com.ss.android.ugc.aweme.feed.story.viewmodel

import com.ss.android.ugc.aweme.feed.model.Aweme

import io.reactivex.functions.Consumer

internal object GuideAwemeSuccessConsumer : Consumer<Aweme> {
    override fun accept(aweme: Aweme) {
        StoryGuideManager.guideAweme = aweme
        StoryGuideManager.guideLoadSubject.onNext(Result.success(aweme))
    }
}

/*
 * Decides whether the story guide should be shown and supplies the guide Aweme, caching it and
 * running at most one fetch at a time. Show counts come from Keva storage and limits come from
 * FamiliarStoryConfigSetting. getGuideAweme clones the cache when it is filled. Otherwise it joins
 * or starts a fetch in postLoadGuideRequest, whose helper objects set isGuideLoading, fill
 * guideAweme and publish the outcome on guideLoadSubject.
 */
package com.ss.android.ugc.aweme.feed.story.viewmodel

import android.text.format.DateUtils

import com.ss.android.ugc.aweme.familiar.FamiliarKevaHolder
import com.ss.android.ugc.aweme.familiar.experiment.FamiliarStoryConfigSetting
import com.ss.android.ugc.aweme.familiar.service.FamiliarServiceHolder
import com.ss.android.ugc.aweme.feed.model.Aweme
import com.ss.android.ugc.aweme.feed.model.StoryGroupStruct

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

object StoryGuideManager {
    private val keva = FamiliarKevaHolder.keva

    /**
     * Read once when the object is initialised; a missing config yields a blank aid, which makes
     * shouldShowGuide return false.
     */
    private val guideAid = FamiliarStoryConfigSetting.getFamiliarStoryConfig()?.guideAid.orEmpty()

    internal var guideAweme: Aweme? = null

    internal val guideLoadSubject = PublishSubject.create<Result<Aweme>>()

    internal var isGuideLoading = false

    /**
     * The checks run in order: the landing flag and a non-blank aid, then the override setting,
     * then the total and daily caps, then the publish count. For example, a user whose highest
     * daily story count is 2 never sees the guide.
     */
    private fun shouldShowGuide(): Boolean {
        if (FamiliarServiceHolder.isStoryQuickShootLandingGuide && !guideAid.isBlank()) {
            if (IgnoreStoryGuideLimitSettings.isIgnore()) return true
            if (getTotalShowCount() >= FamiliarStoryConfigSetting.GUIDE_MAX_TOTAL_COUNT) return false
            if (getTodayShowCount() >= FamiliarStoryConfigSetting.GUIDE_MAX_DAILY_COUNT) return false
            return FamiliarKevaHolder.getTodayOrHistoryDayMaxStoryPublishCount() < 2
        }
        return false
    }

    fun getGuideAid(): String {
        return guideAid
    }

    /**
     * The group must also hold at least one story, so a null struct or an empty list gives false.
     */
    fun isGuideNeeded(struct: StoryGroupStruct?): Boolean {
        return shouldShowGuide() && !struct?.storyList.isNullOrEmpty()
    }

    /**
     * A blank aid never matches, even when guideAid itself is blank.
     */
    fun isGuideAid(aid: String?): Boolean {
        return !aid.isNullOrBlank() && aid == guideAid
    }

    fun getTotalShowCount(): Int {
        return keva.getInt("guide_total_show_count", 0)
    }

    /**
     * The daily count applies only when the last show time falls today; for example, a count of 3
     * stored yesterday reads as 0.
     */
    fun getTodayShowCount(): Int {
        return if (DateUtils.isToday(keva.getLong("guide_last_show_time", 0))) {
            keva.getInt("guide_today_show_count", 0)
        } else {
            0
        }
    }

    fun getGuideAweme(): Observable<Aweme> {
        return if (guideAweme != null) {
            Observable.fromCallable(GuideAwemeCloner)
        } else {
            // getOrThrow turns a failure Result into an error on the returned stream.
            postLoadGuideRequest().map { it.getOrThrow().clone() }
        }
    }

    private fun postLoadGuideRequest(): Observable<Result<Aweme>> {
        // Only one fetch runs at a time; other callers wait on the same subject. Each caller's wait
        // is on the subject (replayed) before a fetch starts, so a quick answer is not lost;
        // take(1) completes after the first.
        val result = guideLoadSubject.take(1).replay(1).autoConnect(0)
        // While a fetch is running no new one starts, and this caller receives the result that
        // fetch publishes.
        if (!isGuideLoading) {
            Observable.fromCallable(GuideAwemeFetcher)
                    .doOnSubscribe(LoadingStartConsumer)
                    .doFinally(LoadingFinishAction)
                    .doOnNext(GuideAwemeSuccessConsumer)
                    .doOnError(GuideAwemeErrorConsumer)
                    .subscribeOn(Schedulers.io())
                    .subscribe(EmptyAwemeConsumer, EmptyErrorConsumer)
        }
        return result
    }
}

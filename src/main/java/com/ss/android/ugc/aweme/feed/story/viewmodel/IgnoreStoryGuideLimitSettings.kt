/*
 * Reads the remote boolean setting ignore_story_guide_limit, which defaults to false. When it is
 * true, StoryGuideManager skips its total, daily and publish-count limits.
 */
package com.ss.android.ugc.aweme.feed.story.viewmodel

import com.bytedance.ies.abmock.annotations.Group
import com.bytedance.ies.abmock.l
import com.bytedance.ies.abmock.settings.SettingsKey

@SettingsKey
object IgnoreStoryGuideLimitSettings {
    @Group(isDefault = true)
    private const val NOT_IGNORE = false

    fun isIgnore(): Boolean {
        return l.a().a(IgnoreStoryGuideLimitSettings::class.java,
                "ignore_story_guide_limit",
                NOT_IGNORE)
    }
}

/*
 * Clears the loading flag when the guide fetch completes, fails or is disposed.
 */
package com.ss.android.ugc.aweme.feed.story.viewmodel

import io.reactivex.functions.Action

internal object LoadingFinishAction : Action {
    override fun run() {
        StoryGuideManager.isGuideLoading = false
    }
}

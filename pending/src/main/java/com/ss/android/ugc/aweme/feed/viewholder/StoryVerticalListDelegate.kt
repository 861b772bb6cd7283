/*
 * Provides the story list layout of type 8, whose progress is shown by a vertical progress widget
 * mounted on the holder's story progress view.
 */
package com.ss.android.ugc.aweme.feed.viewholder

import android.view.View
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.feed.adapter.AdapterParams
import com.ss.android.ugc.aweme.feed.adapter.VideoViewHolder
import com.ss.android.ugc.aweme.feed.widget.StoryVerticalProgressWidget

class StoryVerticalListDelegate(
    viewHolder: VideoViewHolder,
    params: AdapterParams
) : BaseStoryListDelegate(viewHolder, params) {

    override fun getLayoutType(): Int = 8

    /**
     * Looked up once while the delegate is being constructed, so the holder's view must already
     * contain this id by then.
     */
    override val progressView: View = super.viewHolder.findView(R.id.feed_video_story_progress)

    override fun onBind() {
        super.onBind()
        getWidgetManager().addWidget(R.id.feed_video_story_progress, StoryVerticalProgressWidget())
    }
}

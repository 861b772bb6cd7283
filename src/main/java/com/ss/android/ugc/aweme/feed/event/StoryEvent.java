/*
 * Immutable action name with an untyped payload. VideoViewHolder sends it under key_story_event
 * with a StoryCountEvent or a ProgressUpdate payload.
 */
package com.ss.android.ugc.aweme.feed.event;

/**
 * 日常播放中的事件：action 为事件名（on_progress_update、on_play_completed ...），payload 为数据
 */
public class StoryEvent {
    public final String action;
    public final Object payload;

    public StoryEvent(String action, Object payload) {
        this.action = action;
        this.payload = payload;
    }
}

/*
 * Immutable triple of a story item, its read state and its folder id. isRead is a boxed Boolean,
 * so null is possible besides true and false.
 */
package com.ss.android.ugc.aweme.feed.model;

import java.io.Serializable;

/**
 * 日常合集里的一条
 */
public class StoryStruct implements Serializable {
    public final Aweme story;
    public final Boolean isRead;
    public final String folderId;

    public StoryStruct(Aweme story, Boolean isRead, String folderId) {
        this.story = story;
        this.isRead = isRead;
        this.folderId = folderId;
    }
}

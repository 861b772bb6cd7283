package com.ss.android.ugc.aweme.feed.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一个人的一组日常
 */
public class StoryGroupStruct implements Serializable {
    public List<StoryStruct> storyList;
    public int total;
    public String folderId;
}

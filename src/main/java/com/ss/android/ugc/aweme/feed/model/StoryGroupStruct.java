/*
 * One author's story group, filled by Gson and read by ProfileStoryRepository. There, maxCursor
 * becomes the next request cursor, hasMore stops paging when false, and total feeds getSize.
 */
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
    /** 分页游标：本组最早/最晚一条的时间，及服务端给的首尾游标 */
    @com.google.gson.annotations.SerializedName("min_cursor")
    public long minCursor;
    @com.google.gson.annotations.SerializedName("max_cursor")
    public long maxCursor;
    @com.google.gson.annotations.SerializedName("head_cursor")
    public long headCursor;
    @com.google.gson.annotations.SerializedName("tail_cursor")
    public long tailCursor;
    @com.google.gson.annotations.SerializedName("has_more")
    public boolean hasMore;
    @com.google.gson.annotations.SerializedName("need_normal")
    public boolean needNormal;
    @com.google.gson.annotations.SerializedName("has_insert_id")
    public boolean hasInsertId;
    /** 打开时应从第几条开始看 */
    public int offset;

    /**
     * Only storyList gets a value: an empty, mutable list. Counts and cursors stay 0 and the
     * booleans stay false.
     */
    public static StoryGroupStruct createEmpty() {
        StoryGroupStruct group = new StoryGroupStruct();
        group.storyList = new java.util.ArrayList<>();
        return group;
    }
}

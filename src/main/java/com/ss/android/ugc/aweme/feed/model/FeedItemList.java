/*
 * Gson-mapped page. max_cursor is an int and has_more an int flag here, while StoryGroupStruct
 * uses long and boolean for its cursor and has_more.
 */
package com.ss.android.ugc.aweme.feed.model;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ugc.aweme.base.api.BaseResponse;

import java.util.List;

/**
 * 首页推荐流的一页
 */
public class FeedItemList extends BaseResponse {
    @SerializedName("aweme_list")
    public List<Aweme> items;
    @SerializedName("max_cursor")
    public int maxCursor;
    @SerializedName("has_more")
    public int hasMore;
}

/*
 * Gson wrapper whose only content is the user object of one search result.
 */
package com.ss.android.ugc.aweme.comment.model;

import com.google.gson.annotations.SerializedName;

/**
 * @ 搜索列表的一行
 */
public class CommentAtSummonFriendItem {
    @SerializedName("user")
    public CommentAtUser mUser;
}

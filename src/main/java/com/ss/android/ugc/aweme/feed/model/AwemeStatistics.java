/*
 * Gson-mapped counts kept as long. Only diggCount can be changed after parsing; the comment and
 * share counts keep their parsed values.
 */
package com.ss.android.ugc.aweme.feed.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 视频的点赞/评论/分享数
 */
public class AwemeStatistics implements Serializable {
    @SerializedName("digg_count")
    long diggCount;
    @SerializedName("comment_count")
    long commentCount;
    @SerializedName("share_count")
    long shareCount;

    public long getDiggCount() {
        return diggCount;
    }

    public void setDiggCount(long diggCount) {
        this.diggCount = diggCount;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public long getShareCount() {
        return shareCount;
    }
}

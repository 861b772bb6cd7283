/*
 * Immutable event holding a video id, its digg state and its count. FeedAdapter copies the state
 * and the count onto every listed video with that id.
 */
package com.ss.android.ugc.aweme.feed.event;

/**
 * 点赞状态变了：aid 这条视频的点赞（1 已赞）和点赞数，别的列表里同一条视频跟着更新
 */
public class DiggEvent {
    public final String aid;
    public final int userDigg;
    public final long diggCount;

    public DiggEvent(String aid, int userDigg, long diggCount) {
        this.aid = aid;
        this.userDigg = userDigg;
        this.diggCount = diggCount;
    }
}

/*
 * Mutable pair of a user id and a follow status code, both public fields.
 */
package com.ss.android.ugc.aweme.profile.model;

/**
 * 关注状态变更：userId 被关注/取关后的状态（0 未关注，1 已关注，2 互相关注）
 */
public class FollowStatus {
    public String userId;
    public int followStatus;

    public FollowStatus() {
    }

    public FollowStatus(String userId, int followStatus) {
        this.userId = userId;
        this.followStatus = followStatus;
    }
}

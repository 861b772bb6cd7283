/*
 * Gson model extending BaseResponse with the friends list from the JSON friends field; the list is
 * null when absent.
 */
package com.ss.android.ugc.aweme.familiar.model;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ugc.aweme.base.api.BaseResponse;
import com.ss.android.ugc.aweme.profile.model.User;

import java.util.List;

/**
 * 日常里的好友信息
 */
public class FamiliarStoryFriendInfoResponse extends BaseResponse {
    @SerializedName("friends")
    public List<User> friends;
}

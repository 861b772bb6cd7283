package com.ss.android.ugc.aweme.im.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * A user as the IM relation service knows them, with the current user's follow status towards them.
 */
public class IMUser {
    @SerializedName("uid")
    public String uid;
    @SerializedName("sec_uid")
    public String secUid;
    @SerializedName("nickname")
    public String nickName;
    @SerializedName("follow_status")
    public int followStatus;

    public int getFollowStatus() {
        return followStatus;
    }
}

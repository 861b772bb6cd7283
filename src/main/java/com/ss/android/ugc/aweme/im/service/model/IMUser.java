package com.ss.android.ugc.aweme.im.service.model;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ugc.aweme.base.model.UrlModel;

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
    @SerializedName("avatar_thumb")
    public UrlModel avatarThumb;
    @SerializedName("follow_status")
    public int followStatus;

    public int getFollowStatus() {
        return followStatus;
    }
}

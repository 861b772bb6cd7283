package com.ss.android.ugc.aweme.profile.model;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ugc.aweme.base.model.UrlModel;

import java.io.Serializable;

/**
 * 用户（视频作者、评论者）
 */
public class User implements Serializable {
    @SerializedName("uid")
    String uid;
    @SerializedName("sec_uid")
    String secUid;
    @SerializedName("nickname")
    String nickname;
    @SerializedName("remark_name")
    String remarkName;
    @SerializedName("avatar_thumb")
    UrlModel avatarThumb;
    @SerializedName("follow_status")
    int followStatus;
    @SerializedName("room_id")
    public long roomId;
    @SerializedName("secret")
    boolean secret;
    @SerializedName("is_block")
    boolean isBlock;
    @SerializedName("bind_phone")
    String bindPhone;

    String requestId;

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSecUid() {
        return secUid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public UrlModel getAvatarThumb() {
        return avatarThumb;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    /** 有直播间即在直播 */
    public boolean isLive() {
        return roomId > 0;
    }

    public boolean isSecret() {
        return secret;
    }

    public boolean isBlock() {
        return isBlock;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}

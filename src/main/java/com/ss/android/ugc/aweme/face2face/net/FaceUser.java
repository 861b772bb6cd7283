package com.ss.android.ugc.aweme.face2face.net;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ugc.aweme.profile.model.User;

import java.io.Serializable;

/**
 * A person found nearby in face-to-face adding: the user and whether I follow them already.
 */
public class FaceUser implements Serializable {
    @SerializedName("user")
    public User user;
    @SerializedName("follow_status")
    public int followStatus;

    public FaceUser(User user, int followStatus) {
        this.user = user;
        this.followStatus = followStatus;
    }
}

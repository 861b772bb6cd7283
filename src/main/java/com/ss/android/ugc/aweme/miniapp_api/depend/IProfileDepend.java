package com.ss.android.ugc.aweme.miniapp_api.depend;

import com.ss.android.ugc.aweme.miniapp_api.listener.IFollowStatusCallback;

/**
 * What a mini-app may ask the host about profiles.
 */
public interface IProfileDepend {
    void hasFollowedProfile(String uid, String secUid, IFollowStatusCallback callback);
}

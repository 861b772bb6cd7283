// Stand-in for the IM SDK's relation service: only the user query.
package com.ss.android.ugc.aweme.im.service;

import com.ss.android.ugc.aweme.im.service.callbacks.FollowRelationListener;

public interface IRelationService {
    void queryUser(String uid, String secUid, FollowRelationListener listener);
}

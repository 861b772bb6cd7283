package com.ss.android.ugc.aweme.im.service.callbacks;

import com.ss.android.ugc.aweme.im.service.model.IMUser;

/**
 * The answer to a user query of the IM relation service.
 */
public interface FollowRelationListener {
    void onSuccess(IMUser user);

    void onError(Throwable throwable);
}

// Stand-in for the sign-in service: the signed-in user.
package com.ss.android.ugc.aweme;

import com.ss.android.ugc.aweme.profile.model.User;

public interface IAccountUserService {
    User getCurUser();

    boolean isMe(String uid);

    boolean isLogin();

    String getCurUserId();
}

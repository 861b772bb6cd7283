/*
 * Static checks on the account service. One decides whether to block an action for a user who is
 * not logged in. The other decides whether an item belongs to the current user.
 */
package com.ss.android.ugc.aweme.login.utils;

import com.ss.android.ugc.aweme.account.AccountProxy;
import com.ss.android.ugc.aweme.feed.model.Aweme;

/**
 * 需要登录的操作：未登录时拦下
 */
public class LoginUtils {
    /**
     * The aweme argument does not affect the result; only the login state does.
     */
    public static boolean isLoginIntercepted(Aweme aweme) {
        return !AccountProxy.userService().isLogin();
    }

    /** 自己删掉/不可播的作品仍然显示作者信息 */
    public static boolean shouldKeepVisible(Aweme aweme) {
        // A null aweme returns false without asking the account service.
        return aweme != null && AccountProxy.userService().isMe(aweme.getAuthorUid());
    }
}

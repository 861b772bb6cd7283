/*
 * Static helpers that read follow state from Aweme and User models. A follow status of 1 or higher
 * counts as followed, and a null model or null author counts as not followed.
 */
package com.ss.android.ugc.aweme.utils;

import android.text.TextUtils;

import com.bytedance.ies.abmock.ABMockManager;
import com.ss.android.ugc.aweme.account.AccountProxy;
import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.profile.model.User;

/**
 * 关注关系
 */
public class FollowUtils {
    public static boolean isFollowed(Aweme aweme) {
        return aweme != null && aweme.getAuthor() != null && aweme.getAuthor().getFollowStatus() >= 1;
    }

    /** 用户关掉了关注的人的直播提示 */
    public static boolean isLiveHidden() {
        // Reads the boolean experiment value keyed "hide_following_live", which defaults to false.
        return ABMockManager.getInstance().getBooleanValue(FollowUtils.class, false, "hide_following_live", 0, false);
    }

    /** 私密账号只对关注了它的人和自己可见 */
    public static boolean canViewSecretUser(User user) {
        // Users can always view their own account, whatever its follow status.
        return user != null && (user.getFollowStatus() >= 1 || AccountProxy.userService().isMe(user.getUid()));
    }

    /** 备注名优先，没有时用昵称 */
    public static String getDisplayName(User user) {
        if (user == null) {
            return "";
        }
        // A null or empty remark name falls back to the nickname.
        return TextUtils.isEmpty(user.getRemarkName()) ? user.getNickname() : user.getRemarkName();
    }
}

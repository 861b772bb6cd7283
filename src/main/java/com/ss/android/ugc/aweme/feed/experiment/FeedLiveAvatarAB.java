/*
 * Two-group A/B switch for the live avatar style: DISABLED (false) is the default group and
 * ENABLED (true) the experiment group.
 */
package com.ss.android.ugc.aweme.feed.experiment;

import com.bytedance.ies.abmock.annotations.ABKey;
import com.bytedance.ies.abmock.annotations.Group;

/**
 * 直播中作者头像的新样式（key feed_live_avatar_opt）
 */
@ABKey("feed_live_avatar_opt")
public final class FeedLiveAvatarAB {
    @Group(isDefault = true)
    public static final boolean DISABLED = false;
    @Group
    public static final boolean ENABLED = true;
}

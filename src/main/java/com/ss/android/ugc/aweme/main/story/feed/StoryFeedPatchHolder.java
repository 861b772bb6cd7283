/*
 * Declares only a static ChangeQuickRedirect field and no behaviour.
 */
package com.ss.android.ugc.aweme.main.story.feed;

import com.meituan.robust.ChangeQuickRedirect;

public final class StoryFeedPatchHolder {
    public static ChangeQuickRedirect patchRedirect;
}

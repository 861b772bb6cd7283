/*
 * Large variant of the story feed item view: it supplies the big item layout and binds through the
 * parent after marking itself big.
 */
package com.ss.android.ugc.aweme.main.story.feed;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.R;

public class StoryFeedItemViewBig extends StoryFeedItemView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public StoryFeedItemViewBig(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_story_feed_big;
    }

    @Override
    public void bind(StoryFeedPresenter presenter) {
        if (PatchProxy.proxy(new Object[]{presenter}, this, changeQuickRedirect, false, 138029).isSupported) {
            return;
        }
        // Set before super.bind so that the shared binding already runs with the big flag on.
        setIsBig(true);
        super.bind(presenter);
        // Leaves the avatar fully opaque whatever alpha the parent bind set; skipped when there is
        // no avatar view.
        if (mIvAvatar != null) {
            mIvAvatar.setAlpha(1);
        }
    }
}

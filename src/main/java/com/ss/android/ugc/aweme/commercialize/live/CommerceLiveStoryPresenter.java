/*
 * Presenter that shows or hides the commerce live item for one story. bindStory hides the view
 * when the story, its avatar or the animator is missing. Otherwise it hands the single avatar to
 * the animator, copies color, title and subtitle into a CommerceLiveItemHolder animator, marks a
 * live as present, shows the view and may post a style event.
 */
package com.ss.android.ugc.aweme.commercialize.live;

import android.graphics.Color;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.main.story.live.LiveStoryPresenterImpl;
import com.ss.android.ugc.aweme.main.story.live.animator.LiveStoryAnimator;
import com.ss.android.ugc.aweme.main.story.live.view.AbsLiveStoryItemView;
import com.ss.android.ugc.aweme.story.model.StoryResponse;
import com.ss.android.ugc.aweme.utils.EventBusHelper;

import java.util.Collections;

public final class CommerceLiveStoryPresenter extends LiveStoryPresenterImpl {
    public static ChangeQuickRedirect changeRedirect;

    public CommerceLiveStoryPresenter(AbsLiveStoryItemView view, LiveStoryAnimator animator) {
        super(view, animator);
    }

    public final void bindStory(StoryResponse.StoryItem storyItem) {
        if (PatchProxy.proxy(new Object[]{storyItem}, this, changeRedirect, false, 73373).isSupported) {
            return;
        }

        // These checks come first, so a missing story never reaches the animator and hasLive is
        // left unchanged.
        if (storyItem == null || storyItem.avatar == null) {
            view.setVisibility(View.GONE);
            return;
        }

        if (animator != null) {
            animator.setAvatars(Collections.singletonList(storyItem.avatar));
            if (animator instanceof CommerceLiveItemHolder) {
                CommerceLiveItemHolder holder = (CommerceLiveItemHolder)animator;
                try {
                    // parseColor takes forms such as #RRGGBB or #AARRGGBB, and the one parsed
                    // value serves as both background and text color.
                    int color = Color.parseColor(storyItem.colorHex);
                    holder.setColors(color, color);
                } catch (RuntimeException ignored) {
                    // A missing or unreadable color string leaves the holder's colors as they are.
                }
                // Title and subtitle are still set when the color could not be parsed.
                holder.setTitle(storyItem.title);
                holder.setSubtitle(storyItem.subtitle);
            }
            hasLive = true;
            view.setVisibility(View.VISIBLE);
            // The event is posted only after the view is shown, and only when the story asks for
            // it.
            if (storyItem.postEvent) EventBusHelper.post(new LiveStyleHelper());
        } else view.setVisibility(View.GONE);
    }
}

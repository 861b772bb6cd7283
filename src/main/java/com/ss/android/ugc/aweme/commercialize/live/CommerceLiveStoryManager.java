package com.ss.android.ugc.aweme.commercialize.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.story.model.StoryResponse;

public final class CommerceLiveStoryManager implements CommerceLiveAttachable {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Shared by every manager: bindData always binds whatever story was set last.
     */
    static StoryResponse.StoryItem story;

    public static void setStory(StoryResponse.StoryItem story) {
        CommerceLiveStoryManager.story = story;
    }

    private CommerceLiveStoryPresenter presenter;

    private CommerceLiveStoryManager() {
    }

    public CommerceLiveStoryManager(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeRedirect, false, 73369).isSupported) {
            return;
        }
        CommerceLiveItemView view = new CommerceLiveItemView(context);
        // Only left and top padding are set. Right and bottom are zero.
        view.setPadding((int) UIUtils.dip2Px(context, 16), (int) UIUtils.dip2Px(context, 2), 0, 0);

        CommerceLiveItemHolder holder = new CommerceLiveItemHolder();
        holder.bindView(view);
        presenter = new CommerceLiveStoryPresenter(view, holder);
    }

    @Override
    public final void bindData() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 73371).isSupported) {
            return;
        }
        presenter.bindStory(story);
    }

    @Override
    public final void attachView(ViewGroup parent) {
        if (PatchProxy.proxy(new Object[]{parent}, this, changeRedirect, false, 73370).isSupported) {
            return;
        }
        // Index 0 returns at once, and a view already in the parent is only moved, so the margin
        // shift below runs only when the view is first added.
        int index = parent.indexOfChild(presenter.getView());
        if (index == 0) return;
        else if (index > 0) parent.removeView(presenter.getView());

        parent.addView(presenter.getView(), 0);
        if (index > 0) return;

        // Needs another child after the inserted view, and that child needs MarginLayoutParams.
        // Only the first insertion lowers its left margin.
        View childAt = parent.getChildAt(1);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)childAt.getLayoutParams();
        layoutParams.leftMargin -= (int)UIUtils.dip2Px(parent.getContext(), 9);
        childAt.setLayoutParams(layoutParams);
    }
}

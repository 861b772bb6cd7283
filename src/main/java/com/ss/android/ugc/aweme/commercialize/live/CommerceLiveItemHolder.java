/*
 * Live-story animator for the commerce item that never animates, since start, stop and pause do
 * nothing. bindView keeps the title and subtitle text views, and the setters write into them, so
 * bindView with a CommerceLiveItemView must run before setColors, setTitle or setSubtitle.
 * setColors paints the circle and gives the title a rounded, black-bordered background in the same
 * color.
 */
package com.ss.android.ugc.aweme.commercialize.live;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.main.story.live.animator.LiveCircleAnimator;
import com.ss.android.ugc.aweme.main.story.live.view.AbsLiveStoryItemView;

public final class CommerceLiveItemHolder extends LiveCircleAnimator {
    public static ChangeQuickRedirect changeRedirect;

    TextView titleView;
    TextView subtitleView;

    @Override
    public final void bindView(AbsLiveStoryItemView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeRedirect, false, 73365).isSupported) {
            return;
        }
        super.bindView(view);
        // Other item views get only the base binding and leave the text fields as they were.
        if (!(view instanceof CommerceLiveItemView)) return;

        // If the view is not yet attached, its root is the item view itself; once attached, ids
        // are searched across the whole window tree.
        View root = view.getRootView();
        titleView = root.findViewById(R.id.text_view_title);
        subtitleView = root.findViewById(R.id.text_view_subtitle);
    }

    public final void setColors(int backgroundColor, int textColor) {
        if (PatchProxy.proxy(new Object[]{backgroundColor, textColor}, this, changeRedirect, false,
                73366).isSupported) {
            return;
        }
        circleView.setColors(backgroundColor, textColor);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(backgroundColor);
        // Sizes are given in dp, so on a 3x screen 1 dp becomes a 3 px border and 3 dp a 9 px
        // radius; the border width is truncated to whole pixels.
        drawable.setStroke((int)UIUtils.dip2Px(titleView.getContext(), 1), Color.BLACK);
        drawable.setCornerRadius(UIUtils.dip2Px(titleView.getContext(), 3));
        titleView.setBackground(drawable);
    }

    public final void setTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeRedirect, false, 73367).isSupported) {
            return;
        }
        titleView.setText(title);
    }

    public final void setSubtitle(String subtitle) {
        if (PatchProxy.proxy(new Object[]{subtitle}, this, changeRedirect, false, 73364).isSupported) {
            return;
        }
        subtitleView.setText(subtitle);
    }

    /**
     * These lifecycle hooks are empty, so calls from the base presenter have no effect.
     */
    @Override
    public final void start() {
    }

    @Override
    public final void stop() {
    }

    @Override
    public final void pause() {
    }
}

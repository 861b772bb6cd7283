/*
 * Base class for a clickable live-story item. The constructor builds its content through a
 * subclass hook and starts the item hidden. Visibility changes and window detachment are passed on
 * to an optional StoryVisibilityListener. Each overridden callback runs its own body only when the
 * static redirect does not report the call as handled.
 */
package com.ss.android.ugc.aweme.main.story.live.view;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbsLiveStoryItemView extends ConstraintLayout implements View.OnClickListener, LiveStoryItemCallbacks {
    public static ChangeQuickRedirect patchRedirect;
    private View contentView;
    protected String requestId;
    public String fromPage = "toplist_homepage_hot";
    protected StoryVisibilityListener mListener;

    /**
     * This runs from the base constructor, so a subclass's instance fields are still unset when it
     * executes.
     */
    public abstract View createContentView(Context context, boolean carousel);

    /**
     * This returns the view built by createContentView, not the root of the view hierarchy.
     */
    public View getRootView() {
        return this.contentView;
    }

    public AbsLiveStoryItemView(Context context, boolean carousel) {
        super(context);
        this.contentView = createContentView(context, carousel);
        setOnClickListener(this);
        // The item stays hidden until something shows it.
        setVisibility(View.GONE);
    }

    public void setListener(StoryVisibilityListener storyVisibilityListener) {
        this.mListener = storyVisibilityListener;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * The listener hears about the change only after the superclass has handled it; with no
     * listener set, nothing is forwarded.
     */
    public void onVisibilityChanged(View view, int visibility) {
        if (!PatchProxy.proxy(new Object[]{view, Integer.valueOf(visibility)}, this, patchRedirect, false, 138121).isSupported) {
            super.onVisibilityChanged(view, visibility);
            if (this.mListener != null) {
                this.mListener.onVisibilityChanged(visibility);
            }
        }
    }

    /**
     * Detachment is reported after super, so the listener sees the view already detached.
     */
    public void onDetachedFromWindow() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 138122).isSupported) {
            super.onDetachedFromWindow();
            if (this.mListener != null) {
                this.mListener.onDetached();
            }
        }
    }
}

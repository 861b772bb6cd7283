package com.ss.android.ugc.aweme.feed.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Animation listener for expanding or collapsing the video description.
 */
public final class VideoDescView$2 extends AnimatorListenerAdapter {
    public static ChangeQuickRedirect patchRedirect;
    final boolean expanded;
    final int maxLines;
    final VideoDescView descView;

    VideoDescView$2(VideoDescView descView, boolean expanded, int maxLines) {
        super();
        this.descView = descView;
        this.expanded = expanded;
        this.maxLines = maxLines;
    }

    public final void onAnimationEnd(Animator animator) {
        if (PatchProxy.proxy(new Object[]{animator}, this, patchRedirect, false, 105348).isSupported) {
            return;
        }
        // The new line limit applies only once the animation has finished, then the label shows
        // again.
        this.descView.descTextView.setMaxLines(this.maxLines);
        this.descView.expandTextView.setVisibility(0);
    }

    public final void onAnimationStart(Animator animator) {
        if (PatchProxy.proxy(new Object[]{animator}, this, patchRedirect, false, 105347).isSupported) {
            return;
        }
        // At start the label switches to the text for the new state and stays invisible, keeping
        // its space.
        TextView textView = this.descView.expandTextView;
        int i;
        if (this.expanded) {
            i = 2131563015;
        } else {
            i = 2131562725;
        }
        textView.setText(i);
        this.descView.expandTextView.setVisibility(4);
    }
}

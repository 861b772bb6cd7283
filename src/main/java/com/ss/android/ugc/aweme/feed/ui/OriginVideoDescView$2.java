package com.ss.android.ugc.aweme.feed.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Animation listener for expanding or collapsing the description.
 */
public final class OriginVideoDescView$2 extends AnimatorListenerAdapter {
    public static ChangeQuickRedirect patchRedirect;
    final boolean expanded;
    final int maxLines;
    final OriginVideoDescView descView;

    OriginVideoDescView$2(OriginVideoDescView descView, boolean expanded, int maxLines) {
        super();
        this.descView = descView;
        this.expanded = expanded;
        this.maxLines = maxLines;
    }

    public final void onAnimationEnd(Animator animator) {
        if (PatchProxy.proxy(new Object[]{animator}, this, patchRedirect, false, 104926).isSupported) {
            return;
        }
        // The line limit changes only after the animation ends, and then the toggle label
        // reappears.
        this.descView.descTextView.setMaxLines(this.maxLines);
        this.descView.expandTextView.setVisibility(0);
    }

    public final void onAnimationStart(Animator animator) {
        if (PatchProxy.proxy(new Object[]{animator}, this, patchRedirect, false, 104925).isSupported) {
            return;
        }
        // During the animation the toggle label is set for the new state and kept invisible,
        // holding its space.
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

/*
 * ExpandAnimation changes the target's LayoutParams.height on every frame and asks for a new
 * layout each time, so the surrounding layout grows or shrinks with it. For an expand, the
 * constructor already makes the target visible at height 0, so the target collapses as soon as the
 * animation is created.
 */
package com.android.ttcjpaysdk.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Opens (expand) or closes a row's details by animating the target's height between 0 and
 * heightPx; a closed target ends GONE.
 */
public class ExpandAnimation extends Animation {
    private final View target;
    private final boolean expand;
    private final int heightPx;

    public ExpandAnimation(View target, boolean expand, int heightPx) {
        this.target = target;
        this.expand = expand;
        this.heightPx = heightPx;
        setDuration(300);
        if (expand) {
            target.getLayoutParams().height = 0;
            target.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // With heightPx 200 at interpolatedTime 0.25, an expand sets 200 * 0.25 = 50 px and a
        // collapse sets 200 * 0.75 = 150 px.
        float fraction = expand ? interpolatedTime : 1f - interpolatedTime;
        target.getLayoutParams().height = (int) (heightPx * fraction);
        // Only the collapse's last frame hides the view, and it leaves the height at 0.
        if (!expand && interpolatedTime >= 1f) {
            target.setVisibility(View.GONE);
        }
        // Setting the height on the LayoutParams does not re-measure the view, so the view has to
        // ask for a new layout itself.
        target.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}

package com.bytedance.android.livesdk.livecommerce.view.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The layer over a sheet that holds its guide views (bubbles and outlines), each placed by its
 * own layout params.
 */
public class GuideContainerLayout extends FrameLayout {
    public GuideContainerLayout(Context context) {
        super(context);
    }

    public GuideContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideContainerLayout addGuideView(View view) {
        addView(view);
        return this;
    }
}

package com.bytedance.android.livesdk.livecommerce.view.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layer over a page where its function guides show.
 */
public class ECFunctionGuideView extends FrameLayout {
    public ECFunctionGuideView(Context context) {
        super(context);
    }

    public ECFunctionGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

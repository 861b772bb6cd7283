// Stand-in for the DMT UI swipe library: callbacks of a swipe-to-close drag.
package com.bytedance.ies.dmt.ui.swipe.listener;

import android.view.View;

public interface SwipeListener {
    void onSlideStarted(View view);

    void onSlideOffset(View view, float offset);

    void onSlideCancelled(View view);

    void onSlideFinished(View view);
}

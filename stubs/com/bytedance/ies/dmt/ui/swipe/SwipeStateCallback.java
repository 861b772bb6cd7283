// Stand-in for the DMT UI swipe library: the page is told before and when a close animation is ready.
package com.bytedance.ies.dmt.ui.swipe;

public interface SwipeStateCallback {
    void onPrepare();

    void onReady();
}

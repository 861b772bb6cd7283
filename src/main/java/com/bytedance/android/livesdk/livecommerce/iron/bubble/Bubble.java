/*
 * Defines a promotion bubble: canShow decides whether a display type may be shown, show places a
 * bubble for a Promotion using the Host's container, anchor view and context, and hide and release
 * remove it.
 */
package com.bytedance.android.livesdk.livecommerce.iron.bubble;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.android.livesdk.livecommerce.api2.Promotion;
import com.bytedance.android.livesdk.livecommerce.iron.bubble.promotion.PromotionBubble.DismissCallback;

public interface Bubble {
    boolean canShow(int displayType);

    void hide();

    boolean isShowing();

    void release();

    void show(Promotion promotion, Host host, int displayType);

    public interface Host {
        View getAnchorView();

        DismissCallback getCallback();

        ViewGroup getContainer();
        Context getContext();
    }
}

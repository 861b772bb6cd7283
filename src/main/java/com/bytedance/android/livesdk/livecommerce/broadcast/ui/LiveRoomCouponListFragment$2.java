package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.bytedance.android.livesdk.livecommerce.view.countdown.DelayedHandler;
import com.bytedance.android.livesdk.livecommerce.view.countdown.DelayedHandler.MessageCallback;
import com.bytedance.android.livesdk.livecommerce.view.guide.CouponBubbleView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Builds the end-coupon bubble below the target view and schedules message 2 after 5 s.
 */
public final class LiveRoomCouponListFragment$2 implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32889)
            .isSupported) {
            return;
        }
        Context mContext = fragment.getContext();
        if (mContext == null) {
            return;
        }
        // The anchor point is the horizontal middle of the view's bottom edge. For example, left
        // 100, right 300 and bottom 500 give (200, 500).
        Rect rect = fragment.getViewRect(view);
        int x = (rect.left + rect.right) / 2;
        int y = rect.bottom;
        // Clearing first keeps only one bubble on screen.
        fragment.bubbleContainer.removeAllViews();
        fragment.bubbleContainer.setVisibility(View.VISIBLE);
        CouponBubbleView bubbleView = new CouponBubbleView(mContext);
        // Tapping hides only this bubble, not the container.
        bubbleView.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 32888)
                    .isSupported) {
                    return;
                }
                v.setVisibility(View.GONE);
            }

        });
        String textId;
        // The view model's tipText is used when present. Otherwise a fixed string is shown.
        if (fragment.viewModel != null && fragment.viewModel.extraTip != null) {
            textId = fragment.viewModel.extraTip;
        } else {
            textId = fragment.getString(2131562271);
        }
        bubbleView.show(x, y, textId, "end_coupon");
        fragment.bubbleContainer.addGuideView(bubbleView);
        Message msg = Message.obtain();
        msg.what = 2;
        // After 5000 ms the view model receives what 2. The coupon-detail bubble sends 1, so the
        // callback can tell the two apart.
        DelayedHandler handler = new DelayedHandler(Looper.getMainLooper(), (MessageCallback) fragment.viewModel);
        handler.sendMessageDelayed(msg, 5000L);
    }

    LiveRoomCouponListFragment$2(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment, View view) {
        this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
        this.view = view;
    }

    // instance variable
    final View view;
    final LiveRoomCouponListFragment fragment;
}

package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.bytedance.android.livesdk.livecommerce.events.ClickGuideBubbleEvent;
import com.bytedance.android.livesdk.livecommerce.events.GuideBubbleEvent;
import com.bytedance.android.livesdk.livecommerce.view.countdown.DelayedHandler;
import com.bytedance.android.livesdk.livecommerce.view.countdown.DelayedHandler.MessageCallback;
import com.bytedance.android.livesdk.livecommerce.view.guide.CouponBubbleView;
import com.bytedance.android.livesdk.livecommerce.view.guide.GuideCouponView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Builds the coupon-detail guide, a bubble plus a guide view given the anchor's rect. It then
 * schedules message 1 and logs a show event.
 */
public final class LiveRoomCouponListFragment$3 implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32892)
            .isSupported) {
            return;
        }
        // Final so the bubble's click listener can pass it to showCouponDetail.
        final Context mContext = fragment.getContext();
        if (mContext == null) {
            return;
        }
        Rect rect = fragment.getViewRect(fragment.anchorView);
        int x = (rect.left + rect.right) / 2;
        int y = rect.bottom;
        // Any earlier bubble is removed, so repeated triggers never stack.
        fragment.bubbleContainer.removeAllViews();
        fragment.bubbleContainer.setVisibility(View.VISIBLE);
        CouponBubbleView bubbleView = new CouponBubbleView(mContext);
        bubbleView.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 32890)
                    .isSupported) {
                    return;
                }
                // A bubble tap opens coupon detail directly and logs it with the bubble source.
                fragment.viewModel.showCouponDetail(mContext, fragment.getFragmentManager());
                new ClickGuideBubbleEvent(fragment.roomId, fragment.anchorId, "within_live", "coupon_detail", "bubble").send();
            }

        });
        bubbleView.show(x, y, text, "coupon_detail");
        GuideCouponView guideView = new GuideCouponView(mContext);
        guideView.setData(rect);
        guideView.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 32891)
                    .isSupported) {
                    return;
                }
                // A guide tap logs with the button source, then replays a click on the anchor, so
                // it acts like tapping the anchor itself.
                new ClickGuideBubbleEvent(fragment.roomId, fragment.anchorId, "before_live", "coupon_detail", "button").send();
                fragment.anchorView.performClick();
            }

        });
        fragment.bubbleContainer.addGuideView(bubbleView).addGuideView(guideView);
        Message msg = Message.obtain();
        msg.what = 1;
        // After 5000 ms the view model receives what 1.
        DelayedHandler handler = new DelayedHandler(Looper.getMainLooper(), (MessageCallback) fragment.viewModel);
        handler.sendMessageDelayed(msg, 5000L);
        // Logged once per shown guide, after both views are in place.
        new GuideBubbleEvent(fragment.anchorId, fragment.roomId, "within_live", "coupon_detail").send();
    }

    LiveRoomCouponListFragment$3(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment, String s) {
        this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
        this.text = s;
    }

    // instance variable
    final LiveRoomCouponListFragment fragment;
    final String text;
}

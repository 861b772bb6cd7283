package com.bytedance.android.livesdk.livecommerce.broadcast;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.android.livesdk.livecommerce.ECLivePromotionManager;
import com.bytedance.android.livesdk.livecommerce.broadcast.bindcoupon.BindCouponLauncher;
import com.bytedance.android.livesdk.livecommerce.broadcast.ui.LiveFlashFragment;
import com.bytedance.android.livesdk.livecommerce.broadcast.ui.LiveRoomCouponListFragment;
import com.bytedance.android.livesdk.livecommerce.broadcast.ui.ECWebFragment;

/**
 * The live room host's start of the live-shopping sheets: the host passes the page its intent
 * names (extra "commerce_page") and the room's ids from the same intent.
 */
public final class LiveCommercePages {
    private LiveCommercePages() {
    }

    public static void open(FragmentActivity activity, String page) {
        if (page == null) {
            return;
        }
        String roomId = activity.getIntent().getStringExtra("room_id");
        switch (page) {
            case "bind_coupon":
                new BindCouponLauncher().show(activity.getSupportFragmentManager(), roomId,
                        activity.getIntent().getStringExtra("cipher_text"), activity.getIntent().getStringExtra("bind_notice"), null);
                break;
            case "coupon_list":
                LiveRoomCouponListFragment.newInstance(roomId, activity.getIntent().getStringExtra("anchor_id"))
                        .show(activity.getSupportFragmentManager(), "live_room_coupon_list");
                break;
            case "web":
                ECWebFragment.newInstance(activity.getIntent().getStringExtra("title"), activity.getIntent().getStringExtra("url"))
                        .show(activity.getSupportFragmentManager(), "ec_web_fragment");
                break;
            case "flash":
                ECLivePromotionManager.getInstance().url = extra(activity, "category_url");
                LiveFlashFragment.Companion.newInstance(extra(activity, "anchor_id"), extra(activity, "sec_anchor_id"), roomId,
                        extra(activity, "category_name"), extra(activity, "category_id"), extra(activity, "target_id"),
                        System.currentTimeMillis()).show(activity.getSupportFragmentManager(), "live_flash_fragment");
                break;
            default:
                break;
        }
    }

    private static String extra(FragmentActivity activity, String name) {
        String value = activity.getIntent().getStringExtra(name);
        return value == null ? "" : value;
    }
}

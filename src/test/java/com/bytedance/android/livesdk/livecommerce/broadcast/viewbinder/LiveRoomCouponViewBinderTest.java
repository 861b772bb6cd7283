/*
 * Tests LiveRoomCouponViewBinder outside any room page. A bare activity hosts a RecyclerView whose
 * MultiTypeAdapter maps CouponInfo to the binder, and the binder's callback gives room id "100"
 * and records the params of each distribution result that has a coupon. Tapping the claim button
 * sends the claim to the local backend. The test then checks the button's text, its disabled state
 * and the callback's single result.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.viewbinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.android.livesdk.config.LiveConfigSettingKeys;
import com.bytedance.android.livesdk.livecommerce.R;
import com.bytedance.android.livesdk.livecommerce.model.CouponInfo;
import com.bytedance.android.livesdk.livecommerce.multitype.MultiTypeAdapter;
import com.bytedance.android.livesdk.livecommerce.view.coupon.ECCouponLayout1;
import com.bytedance.android.livesdk.server.LiveBackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A coupon handed out in the room, claimed by the viewer from its row. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomCouponViewBinderTest {
    private final LiveBackendStandIn server = new LiveBackendStandIn();

    @Test
    public void viewerClaimsTheRoomsCoupon() throws Exception {
        // Seeds coupon m7, the meta id the CouponInfo below carries, so the claim has a coupon to
        // match.
        server.commerce.addProductCoupon("pp1", "m7", "5 off 30", 1);
        LiveConfigSettingKeys.LIVE_API_BASE_URL.setValue(server.start());
        // The finally block stops the server even when an assertion fails.
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            CouponInfo coupon = new CouponInfo();
            coupon.metaId = "m7";
            coupon.title = "5 off 30";
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            MultiTypeAdapter adapter = new MultiTypeAdapter();
            List<Bundle> results = new ArrayList<>();
            adapter.register(CouponInfo.class, new LiveRoomCouponViewBinder(new LiveRoomCouponViewBinder.CouponCallback() {
                @Override
                public String getRoomId() {
                    return "100";
                }

                @Override
                public void onDistributeResult(Bundle params, boolean hasCoupon, int errorCode) {
                    // Only results with a coupon are recorded, so a failed claim leaves the list
                    // empty and the size check fails.
                    if (hasCoupon) {
                        results.add(params);
                    }
                }

                @Override
                public void onCouponViewClick(View view) {
                }
            }));
            // A single-item group gives the list exactly one row, which is read back as child 0.
            adapter.typePool.addGroup(Collections.singletonList(coupon));
            list.setAdapter(adapter);
            activity.setContentView(list, new FrameLayout.LayoutParams(1080, 1920));
            // An explicit measure and layout create the row's views so the card can be read.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);

            ECCouponLayout1 card = list.getChildAt(0).findViewById(R.id.coupon_view);
            assertEquals(activity.getString(R.string.ec_coupon_item_apply), card.getClaimButton().getText().toString());
            card.getClaimButton().performClick();
            // Polls up to 3000 times, with a 10 ms real sleep and a looper idle each time, until
            // the binder sets the coupon's status to 1. It gives up after about 30 s.
            for (int i = 0; i < 3000 && coupon.status != 1; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(activity.getString(R.string.ec_coupon_item_applied), card.getClaimButton().getText().toString());
            // After the claim the button shows the applied text and is disabled.
            assertFalse(card.getClaimButton().isEnabled());
            // The claim's result, with the room id, reaches the binder's callback.
            assertEquals(1, results.size());
            assertEquals("100", results.get(0).getString("room_id"));
        } finally {
            server.shutdown();
        }
    }
}

/*
 * Binds three products through a MultiTypeAdapter registered with ChoosePromotionViewBinder into a
 * RecyclerView laid out at a fixed size, then reads each row's checkbox and price views. It checks
 * three things. A ranked product shows a checked box with its rank as text. A product with status
 * 4 shows as invalid, and an unranked one as unchecked. The flash campaign's price shows only
 * while the current time lies inside that campaign's window.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.viewbinder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.android.livesdk.livecommerce.R;
import com.bytedance.android.livesdk.livecommerce.model.CampaignInfo;
import com.bytedance.android.livesdk.livecommerce.model.PromotionInfo;
import com.bytedance.android.livesdk.livecommerce.multitype.MultiTypeAdapter;
import com.bytedance.android.livesdk.livecommerce.view.ChoosePromotionCheckbox;
import com.bytedance.android.livesdk.livecommerce.view.countdown.CountdownTimer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The selectable product rows with their rank check. */
@RunWith(RobolectricTestRunner.class)
public class PromotionRowsTest {

    /**
     * Every product gets the same price text "19.9", so the rows differ only in label, rank,
     * status and the flash campaign, which may be null.
     */
    private static PromotionInfo product(String label, int rank, int status, CampaignInfo flash) {
        PromotionInfo info = new PromotionInfo();
        info.label = label;
        info.priceText = "19.9";
        info.rank = rank;
        info.status = status;
        info.priceInfo = flash;
        return info;
    }

    @Test
    public void rowsShowRankFlashPriceAndEndedState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // SoLoader goes into test mode before Fresco.initialize, which takes the activity's
        // application context, so the activity is built first.
        SoLoader.setInTestMode();
        Fresco.initialize(activity.getApplicationContext());
        CampaignInfo flash = new CampaignInfo();
        long now = CountdownTimer.getCurrentTime();
        // The window spans one minute either side of the timer's now, e.g. now at 1,000,000 ms
        // gives 940,000 to 1,060,000, so binding a moment later still falls inside it.
        flash.startTime = now - 60_000;
        flash.endTime = now + 60_000;
        flash.priceText = "9.9";
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(PromotionInfo.class, new ChoosePromotionViewBinder());
        // Positions follow list order: Scarf 0, Tea 1, Cup 2, which the getChildAt indexes below
        // rely on.
        adapter.typePool.addGroup(Arrays.asList(product("Scarf", 2, 1, flash), product("Tea", 0, 4, null), product("Cup", 0, 1, null)));
        list.setAdapter(adapter);
        activity.setContentView(list, new FrameLayout.LayoutParams(1080, 1920));
        // A RecyclerView has no child views until it lays out, so the explicit measure and layout
        // make the rows exist for getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        ChoosePromotionCheckbox ranked = list.getChildAt(0).findViewById(R.id.aeq);
        assertEquals(ChoosePromotionCheckbox.STATE_CHECKED, ranked.getState());
        assertEquals("2", ranked.getText().toString());
        // Inside the flash sale's window the flash price shows.
        assertEquals("¥9.9", ((TextView) list.getChildAt(0).findViewById(R.id.t7)).getText().toString());
        assertEquals(ChoosePromotionCheckbox.STATE_INVALID, ((ChoosePromotionCheckbox) list.getChildAt(1).findViewById(R.id.aeq)).getState());
        // Cup shares Scarf's status 1 but has rank 0, and the expected state is unchecked.
        assertEquals(ChoosePromotionCheckbox.STATE_UNCHECKED, ((ChoosePromotionCheckbox) list.getChildAt(2).findViewById(R.id.aeq)).getState());
        // With no flash campaign the row shows the product's own price text, prefixed with ¥.
        assertEquals("¥19.9", ((TextView) list.getChildAt(2).findViewById(R.id.t7)).getText().toString());
    }
}

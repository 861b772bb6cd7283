/*
 * Exercises the paid-film flow on the v3 play activity against LongVideoServer and CashDesk.
 * open() starts the page with a VIP aweme, lets playback begin and taps the buy tip to show the
 * payment dialog. Clicking pay creates an order, which the cash desk then opens. Closing the desk
 * on an unpaid order leaves the film in pilot mode. Marking the order paid on the server before
 * closing sets the pilot flag to false, hides the dialog and removes the preview tip. An aweme
 * without episode info gets the server's refusal as a toast.
 */
package com.ss.android.ugc.aweme.longvideov3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter;
import com.ss.android.ugc.aweme.longvideov3.server.CashDesk;
import com.ss.android.ugc.aweme.longvideov3.server.LongVideoServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Purchase: pay makes an order, the cash desk opens; only an order the server reports paid unlocks the film. */
@RunWith(RobolectricTestRunner.class)
public class LongVideoCashDeskTest {
    /**
     * A shared JSON fragment without outer braces, spliced into each aweme. It holds a VIP film
     * with vip_play_mode 1, purchase_status 0, and the dialog and preview texts.
     */
    private static final String VIP = "\"vip_play_info\":{\"vip_play_mode\":1,\"purchase_status\":0,\"text\":{\"film_text\":"
            + "{\"confirm_payment_popup_title\":\"Buy\",\"confirm_payment_popup_buy_text\":\"Pay 6\",\"portrait_previewing_hint\":\"Preview\"}}},"
            + "\"video\":{\"play_addr\":{\"uri\":\"v1\"},\"duration\":60000}";

    /**
     * Polls up to 200 rounds, each a 10 ms real sleep plus a looper drain, about 2 s in all,
     * because the awaited state changes asynchronously. On timeout it returns quietly and leaves
     * the failure to the caller's assertion.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static LongVideoPlayActivity open(String aweme) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongVideoPlayActivity.class).putExtra("long_aweme", aweme);
        LongVideoPlayActivity activity = Robolectric.buildActivity(LongVideoPlayActivity.class, intent).setup().get();
        // 1.2 s of looper time lets playback start so the buy tip is there to click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        activity.findViewById(R.id.buy_tip).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity;
    }

    @Test
    public void onlyAPaidOrderUnlocks() throws Exception {
        LongVideoPlayActivity activity = open("{\"episode_info\":{\"episode_id\":\"e1\",\"album_id\":\"7001\"}," + VIP + "}");
        DataCenter dataCenter = ((LongVideoPlayFragmentV3) activity.getSupportFragmentManager().getFragments().get(0)).getDataCenter();
        View loading = activity.findViewById(R.id.layout_loading);
        View tip = (View) activity.findViewById(R.id.buy_tip).getParent();
        assertEquals(View.VISIBLE, tip.getVisibility());

        activity.findViewById(R.id.layout_buy).performClick();
        // The desk opening shows that the order was created; its id must match the server's latest
        // order.
        waitFor(() -> CashDesk.openOrderId() != null);
        Long unpaid = CashDesk.openOrderId();
        assertEquals(unpaid, LongVideoServer.get().lastOrderId());
        // Closing without paying must end the loading state and keep the pilot flag true.
        CashDesk.close();
        waitFor(() -> loading.getVisibility() == View.GONE);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(true, dataCenter.get("action_is_pilot"));

        activity.findViewById(R.id.layout_buy).performClick();
        waitFor(() -> CashDesk.openOrderId() != null);
        // Marking the order paid on the server before closing the desk is what lets the close
        // unlock the film.
        LongVideoServer.get().markPaid(CashDesk.openOrderId());
        CashDesk.close();
        waitFor(() -> Boolean.FALSE.equals(dataCenter.get("action_is_pilot")));
        assertEquals(false, dataCenter.get("action_is_pilot"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, ((View) activity.findViewById(R.id.layout_dialog_content).getParent()).getVisibility());
        // the preview tip goes with the purchase and stays off when the whole film plays
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void orderErrorShowsServerText() throws Exception {
        // Without episode info the order is refused. The server's message must appear verbatim as
        // a toast, and loading must be hidden.
        LongVideoPlayActivity activity = open("{" + VIP + "}");
        activity.findViewById(R.id.layout_buy).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("该内容暂不支持购买", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_loading).getVisibility());
    }
}

/*
 * Runs the VIP purchase flow of the long-video play page under Robolectric. The activity opens
 * with a film JSON in its preview state, and the test waits in virtual time for the preview hint.
 * It then taps the buy tip to raise the pay dialog and checks that paying while signed out asks
 * for sign-in first, going on only once the account is signed in. Progress is read through the
 * fragment's DataCenter, whose keys the test both observes and posts into.
 */
package com.ss.android.ugc.aweme.longvideov3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.account.AccountProxy;
import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A VIP film in its free preview shows the buy tip; the tip opens the pay dialog, paying needs a sign-in first. */
@RunWith(RobolectricTestRunner.class)
public class LongVideoPaymentTest {
    /**
     * With vip_play_mode 1 and purchase_status 0 the page is expected to be in preview; the
     * film_text strings are the exact texts the hint and dialog must show.
     */
    private static final String AWEME = "{\"vip_play_info\":{\"vip_play_mode\":1,\"purchase_status\":0,\"text\":{\"film_text\":"
            + "{\"confirm_payment_popup_title\":\"Buy this film\",\"confirm_payment_popup_desc\":\"Watch it all\","
            + "\"confirm_payment_popup_buy_text\":\"Pay 6\",\"portrait_previewing_hint\":\"Free preview: 6 minutes\"}}},"
            + "\"video\":{\"play_addr\":{\"uri\":\"v1\"},\"duration\":60000}}";

    @After
    public void tearDown() {
        // Sign-in is static state set through AccountProxy, so it is put back even when the test
        // fails between signing out and signing in.
        AccountProxy.setLogin(true);
    }

    private static String text(LongVideoPlayActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void previewTipOpensPayDialogAndPayWaitsForSignIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongVideoPlayActivity.class).putExtra("long_aweme", AWEME);
        LongVideoPlayActivity activity = Robolectric.buildActivity(LongVideoPlayActivity.class, intent).create().start().get();
        DataCenter dataCenter = ((LongVideoPlayFragmentV3) activity.getSupportFragmentManager().getFragments().get(0)).getDataCenter();
        List<String> events = new ArrayList<>();
        // Both observers append keys in arrival order, so the list checks which actions fired and
        // also their sequence.
        dataCenter.observe("action_pay_dialog_pay", e -> events.add(e.key));
        dataCenter.observe("action_show_login_service", e -> events.add(e.key));

        // The activity was only created and started; 1200 ms of virtual time lets its delayed
        // posts show the hint.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals(View.VISIBLE, ((View) activity.findViewById(R.id.hint).getParent()).getVisibility());
        assertEquals("Free preview: 6 minutes", text(activity, R.id.hint));

        activity.findViewById(R.id.buy_tip).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View dialog = (View) activity.findViewById(R.id.layout_dialog_content).getParent();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertEquals("Buy this film", text(activity, R.id.tv_text_1));
        assertEquals("Pay 6", text(activity, R.id.tv_buy_text));

        AccountProxy.setLogin(false);
        // While signed out, the pay button only asks for the sign-in service and the loading view
        // stays hidden.
        activity.findViewById(R.id.layout_buy).performClick();
        assertEquals(List.of("action_show_login_service"), events);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_loading).getVisibility());
        // There is no second tap: signing in alone lets the held payment go on, posting the pay
        // action and showing loading.
        AccountProxy.setLogin(true);
        assertEquals(List.of("action_show_login_service", "action_pay_dialog_pay"), events);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_loading).getVisibility());

        // A null payload is enough, because the key itself is what closes the dialog within 300
        // ms.
        dataCenter.put("action_pay_success", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, dialog.getVisibility());
    }
}

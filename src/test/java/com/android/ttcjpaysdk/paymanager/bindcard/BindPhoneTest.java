/*
 * Checks the path taken by user u3, whose pay-id state 4 makes the entry open BindPhoneActivity.
 * The test types a phone number, taps the link that sends a code, reads the code the fake gateway
 * issued, types it, and taps Next, which must start BindCardFirstStepActivity. The final assertion
 * expects the gateway to hold no pending code for u3 once it has been used. Both input boxes reuse
 * the card-number field layout, so the same inner ids are looked up under two different
 * containers.
 */
package com.android.ttcjpaysdk.paymanager.bindcard;

import static com.android.ttcjpaysdk.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.android.ttcjpaysdk.PayTestSupport;
import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.paymanager.CardTestHost;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardFirstStepActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindPhoneActivity;
import com.android.ttcjpaysdk.service.ServiceManager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** A user without a phone number adds one (SMS code) before binding a card. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
    private CardTestHost sdk;

    @Before
    public void setUp() throws Exception {
        sdk = new CardTestHost("u3");
        sdk.gateway.setPayIdState("u3", 4);
    }

    @After
    public void tearDown() throws Exception {
        sdk.shutdown();
    }

    @Test
    public void phoneAndSmsCodeThenTheFirstBindStep() {
        ServiceManager2.getInstance().withdrawService.fetchUnionPassAndULPayParams(sdk.host, null);
        waitFor(() -> Shadows.shadowOf(sdk.host).peekNextStartedActivity() != null);
        BindPhoneActivity phonePage = CardTestHost.next(sdk.host, BindPhoneActivity.class);

        // The two containers are found by ids named for other features, and each holds its own
        // tt_cj_pay_card_no_et field.
        View phoneBox = phonePage.findViewById(R.id.cj_pay_fragment_entrance_agreement_container);
        View codeBox = phonePage.findViewById(R.id.cj_pay_gate_loading_icon_layout);
        ((EditText) phoneBox.findViewById(R.id.tt_cj_pay_card_no_et)).setText("13900002222");
        codeBox.findViewById(R.id.tt_cj_pay_card_no_support_list_link).performClick();
        // Waits first for the gateway to record the code and then for the toast, so the code field
        // is filled only after sending has finished.
        waitFor(() -> sdk.gateway.lastSmsCode("u3") != null);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        ((EditText) codeBox.findViewById(R.id.tt_cj_pay_card_no_et)).setText(sdk.gateway.lastSmsCode("u3"));
        // Clears the click guards so the Next tap counts, even though the send link was tapped
        // moments before.
        PayTestSupport.resetClickGuards();
        phonePage.findViewById(R.id.cj_pay_bind_phone_next_button).performClick();
        waitFor(() -> Shadows.shadowOf(phonePage).peekNextStartedActivity() != null);
        CardTestHost.next(phonePage, BindCardFirstStepActivity.class);
        assertEquals(null, sdk.gateway.lastSmsCode("u3"));
    }
}

/*
 * Drives the bind-card entry under Robolectric against the fake gateway held by CardTestHost.
 * openFirstStep calls the withdraw service's entry, waits for the card_add request, then for the
 * started BindCardFirstStepActivity, then for its supported-bank query, and each test acts on the
 * page it returns. The tests check three things: a typed card number is grouped and labelled with
 * its bank before Next opens the identity step; a number that matches no supported bank disables
 * Next; and the supported-bank list opens from the first step, where switching tabs shows no
 * spinner. setUp gives user u2 pay-id state 1, and tearDown shuts the host down after every test.
 */
package com.android.ttcjpaysdk.paymanager.bindcard;

import static com.android.ttcjpaysdk.PayTestSupport.visibleTexts;
import static com.android.ttcjpaysdk.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.android.ttcjpaysdk.PayTestSupport;
import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.paymanager.CardTestHost;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardFirstStepActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardSupportedBankListActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardVerifyIDActivity;
import com.android.ttcjpaysdk.service.ServiceManager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first step of binding a card and the supported banks, from the SDK's bind-card entry. */
@RunWith(RobolectricTestRunner.class)
public class BindCardTest {
    /**
     * A fresh host per test, created in setUp, so recorded gateway calls and users never carry
     * over between tests.
     */
    private CardTestHost sdk;

    @Before
    public void setUp() throws Exception {
        sdk = new CardTestHost("u2");
        sdk.gateway.setPayIdState("u2", 1);
    }

    @After
    public void tearDown() throws Exception {
        sdk.shutdown();
    }

    /**
     * Returns only after the supported-bank query has been sent, so text set in the card field can
     * be matched to a bank. The waits follow the entry's order: the card_add request, then the
     * started page, then the bank query.
     */
    private BindCardFirstStepActivity openFirstStep() {
        ServiceManager2.getInstance().withdrawService.fetchUnionPassAndULPayParams(sdk.host, null);
        waitFor(() -> sdk.gateway.calls.contains("tp.cashdesk.card_add"));
        waitFor(() -> org.robolectric.Shadows.shadowOf(sdk.host).peekNextStartedActivity() != null);
        BindCardFirstStepActivity first = CardTestHost.next(sdk.host, BindCardFirstStepActivity.class);
        waitFor(() -> sdk.gateway.calls.contains("tp.member_bankcard.api_query_support_bank"));
        return first;
    }

    @Test
    public void theCardNumberNamesItsBankThenNextGoesToTheIdentityStep() {
        BindCardFirstStepActivity first = openFirstStep();
        EditText number = first.findViewById(R.id.tt_cj_pay_card_input_layout).findViewById(R.id.tt_cj_pay_card_no_et);
        // Nineteen digits are grouped in fours, with the last group holding the remaining three:
        // 6222 0202 0011 2233 445.
        number.setText("6222020200112233445");
        waitFor(() -> visibleTexts(first).contains("工商银行储蓄卡"));
        assertEquals("6222 0202 0011 2233 445", number.getText().toString());

        // Clears the click guards so the tap below is not dropped as a repeat of an earlier one.
        PayTestSupport.resetClickGuards();
        first.findViewById(R.id.tt_cj_pay_next_step_button).performClick();
        waitFor(() -> org.robolectric.Shadows.shadowOf(first).peekNextStartedActivity() != null);
        BindCardVerifyIDActivity identity = CardTestHost.next(first, BindCardVerifyIDActivity.class);
        assertTrue(visibleTexts(identity).toString(), visibleTexts(identity).contains(identity.getString(R.string.cj_pay_bind_card_verify_id_title)));
    }

    @Test
    public void aCardOfNoSupportedBankCannotGoOn() {
        BindCardFirstStepActivity first = openFirstStep();
        EditText number = first.findViewById(R.id.tt_cj_pay_card_input_layout).findViewById(R.id.tt_cj_pay_card_no_et);
        number.setText("9558801234567890");
        // Waits for the unsupported-card message before checking Next, so the check runs after the
        // bank lookup has answered.
        waitFor(() -> visibleTexts(first).contains("暂不支持该银行卡"));
        assertFalse(first.findViewById(R.id.tt_cj_pay_next_step_button).isEnabled());
    }

    @Test
    public void supportedBanksListedFromTheFirstStep() {
        BindCardFirstStepActivity first = openFirstStep();
        PayTestSupport.resetClickGuards();
        first.findViewById(R.id.tt_cj_pay_support_bank_list_text).performClick();
        BindCardSupportedBankListActivity banks = CardTestHost.next(first, BindCardSupportedBankListActivity.class);
        waitFor(() -> visibleTexts(banks).contains("工商银行"));
        assertTrue(visibleTexts(banks).toString(), visibleTexts(banks).contains("储蓄卡"));
        assertTrue(visibleTexts(banks).contains("信用卡"));
        // a tab change loads nothing: no spinner
        android.view.ViewGroup tabs = banks.findViewById(2131174896);
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        assertFalse(PayTestSupport.spinnerShown());
    }
}

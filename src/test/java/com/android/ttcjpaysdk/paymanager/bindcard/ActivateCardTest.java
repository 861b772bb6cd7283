/*
 * Walks the activation of a bound card from inside a running checkout. The test creates a 1200
 * order, opens the checkout counter, asks the withdraw service to activate the card, and steps
 * through the password, card and SMS pages, each built from the intent the page before started.
 * The SMS page's intent goes back to the counter that is still open. The test then waits for the
 * pay result, checks that the trade was created only once, and finally types a short phone number
 * to see submit turn off.
 */
package com.android.ttcjpaysdk.paymanager.bindcard;

import static com.android.ttcjpaysdk.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.ttcjpaysdk.PayTestSupport;
import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.fragment.CashierFragment;
import com.android.ttcjpaysdk.fragment.CashierResultFragment;
import com.android.ttcjpaysdk.paymanager.CardTestHost;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardActivateCardActivity;
import com.android.ttcjpaysdk.paymanager.password.activity.PasswordComponentActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawPwdOrSmsCodeCheckActivity;
import com.android.ttcjpaysdk.service.ServiceManager2;
import com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayCheckoutCounterActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** A bound card the checkout offers is activated for pay: password, the card and its bank phone, the bank's SMS code, back to the pay. */
@RunWith(RobolectricTestRunner.class)
public class ActivateCardTest {
    private CardTestHost sdk;

    @Before
    public void setUp() throws Exception {
        sdk = new CardTestHost("u8");
        // The card ends in 8877, the suffix the activate page shows and the one that "BC8877"
        // below carries.
        sdk.gateway.addCard("u8", "6225880000998877", "CMB", "招商银行");
    }

    @After
    public void tearDown() throws Exception {
        sdk.shutdown();
    }

    @Test
    public void passwordThenTheCardToActivateWithItsBankPhoneThenTheSmsCodeAndThePayGoesOn() {
        Map<String, String> order = new HashMap<>();
        order.put("merchant_id", "m100");
        order.put("app_id", "a100");
        order.put("uid", "u8");
        order.put("total_amount", "1200");
        order.put("trade_name", "会员");
        CashierManager.getInstance().setMerchantParams(order).setRiskParams(new HashMap<>());
        // startCheckout starts the counter through the application, so the counter's intent is
        // read from the application's shadow.
        CashierManager.getInstance().startCheckout();
        ActivityController<TTCJPayCheckoutCounterActivity> counter = Robolectric.buildActivity(TTCJPayCheckoutCounterActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // The counter shows CashierFragment only after the checkout answer arrives.
        waitFor(() -> counter.get().currentFragment instanceof CashierFragment);

        // The counter is passed as the starting page, so the password page's intent is read from
        // the counter's shadow.
        ServiceManager2.getInstance().withdrawService.startActivateCardActivityForPay(counter.get(), "BC8877");
        PasswordComponentActivity password = CardTestHost.next(counter.get(), PasswordComponentActivity.class);
        CardTestHost.type(password.findViewById(2131175527), "123456");
        waitFor(() -> Shadows.shadowOf(password).peekNextStartedActivity() != null);
        BindCardActivateCardActivity activate = CardTestHost.next(password, BindCardActivateCardActivity.class);
        // The card details are read only after the gateway has received card_add.
        waitFor(() -> sdk.gateway.calls.contains("tp.cashdesk.card_add"));

        String tip = ((TextView) activate.findViewById(2131176665)).getText().toString();
        assertTrue(tip, tip.contains("招商银行"));
        assertTrue(((TextView) activate.findViewById(2131175453)).getText().toString().equals("8877"));
        // the phone the bank holds comes preset (masked); a number typed over it must be complete
        View submit = activate.findViewById(2131176487);
        EditText phone = activate.findViewById(2131173556).findViewById(R.id.tt_cj_pay_card_no_et);
        // The preset phone is the user's number from CardTestHost, shown with only its first three
        // and last four digits.
        assertEquals("138 **** 1111", phone.getText().toString());
        assertTrue(submit.isEnabled());

        // the bank sends its code to the phone on file; the code activates the card and the pay goes on
        PayTestSupport.resetClickGuards();
        submit.performClick();
        waitFor(() -> Shadows.shadowOf(activate).peekNextStartedActivity() != null);
        WithdrawPwdOrSmsCodeCheckActivity sms = CardTestHost.next(activate, WithdrawPwdOrSmsCodeCheckActivity.class);
        // The typed code is whatever the bank server recorded for the user's phone, so the test
        // never fixes the code itself.
        CardTestHost.type(sms.findViewById(2131175527), sdk.bank.smsSentTo("13800001111"));
        waitFor(() -> Shadows.shadowOf(sms).peekNextStartedActivity() != null);
        Intent back = Shadows.shadowOf(sms).getNextStartedActivity();
        // The SMS page's intent back to the counter carries code "0" in its param_checkout_counter
        // bundle.
        assertEquals("0", back.getBundleExtra("param_checkout_counter").getString("code"));
        assertTrue(sdk.gateway.calls.contains("tp.cashdesk.query_channel"));

        // the counter open below (singleTask) takes it: the pages above close, the same trade goes on to its result
        PayTestSupport.deliverToOpenPage(back, counter, password, activate, sms);
        assertTrue(password.isFinishing() && activate.isFinishing() && sms.isFinishing());
        waitFor(() -> counter.get().currentFragment instanceof CashierResultFragment);
        assertEquals("quickpay", counter.get().getSelectedPayType());
        // The gateway marks the trade paid only when told; each check then advances the looper 100
        // ms until the manager holds a result with code 0.
        sdk.gateway.markPaid(sdk.gateway.lastOrder().tradeNo);
        waitFor(() -> {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return CashierManager.getInstance().payResult != null && CashierManager.getInstance().payResult.getCode() == 0;
        });
        // Exactly one trade_create shows that the pay went on with the same trade.
        assertEquals(1, java.util.Collections.frequency(sdk.gateway.calls, "tp.cashdesk.trade_create"));

        // Seven digits typed over the preset number are not a complete phone, so submit turns off.
        phone.setText("1380000");
        assertFalse(submit.isEnabled());
    }
}

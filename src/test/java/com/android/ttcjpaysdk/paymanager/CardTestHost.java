/*
 * Sets up the host side for the bank-card tests. The constructor starts the card gateway with one
 * user and two banks, starts the bank server on top of it, resets the SDK and points
 * CashierManager at both, with fixed merchant and app ids and the user's session cookie. Static
 * helpers move from page to page: open and next build the page an earlier one started,
 * cardAndIdentity fills the bind-card steps, and type taps digits on the SDK keyboard. shutdown
 * stops both servers and resets the SDK again.
 */
package com.android.ttcjpaysdk.paymanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.ttcjpaysdk.PayTestSupport;
import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.gatewaystub.PayCardGatewayServer;
import com.android.ttcjpaysdk.gatewaystub.UlPayBankServer;
import com.android.ttcjpaysdk.paymanager.tracking.ServerUrls;

import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The host's part for the bank-card tests: the SDK set up against the local gateway and bank, signed in as uid. */
public final class CardTestHost {
    public final PayCardGatewayServer gateway;
    public final UlPayBankServer bank;
    /**
     * Tests read the events and pay codes recorded here.
     */
    public final PayTestSupport.RecordingObserver observer = new PayTestSupport.RecordingObserver();
    public final Activity host;

    public CardTestHost(String uid) throws Exception {
        // Without a given password the user gets "123456", the digits the tests type on the
        // password keyboard.
        this(uid, "123456");
    }

    public CardTestHost(String uid, String payPassword) throws Exception {
        gateway = (PayCardGatewayServer) new PayCardGatewayServer().start();
        gateway.addUser(uid, "13800001111", payPassword, 10000);
        gateway.addBank("ICBC", "工商银行", "622202", 1);
        gateway.addBank("CMB", "招商银行", "622588", 2);
        // The bank server is built over the gateway, and ServerUrls.serverBaseUrl points at it, so
        // the SDK's bank-side calls reach this server.
        bank = new UlPayBankServer(gateway).start();
        ServerUrls.serverBaseUrl = bank.url();
        // resetSdk runs before the manager is configured, because it clears serverDomainStr, which
        // the next lines set again.
        PayTestSupport.resetSdk();
        CashierManager manager = CashierManager.getInstance();
        manager.setContext(RuntimeEnvironment.getApplication()).setObserver(observer);
        manager.serverDomainStr = gateway.url();
        manager.newMerchantId = "m100";
        manager.newAppId = "a100";
        manager.newBizToken = "a100";
        manager.setCookies(Collections.singletonMap("sessionid", uid));
        // A plain activity serves as the host page that the tests start flows from.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Builds and resumes the activity that the given one started last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return open(from, type).get();
    }

    /** As next, with the page's controller (to hand it a later intent). */
    public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // The intent is taken off the shadow's queue, so each call consumes one started page; a
        // null or a different class fails the test with whatever was found.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        // Every new page gets fresh click guards, so its first tap is not swallowed by a tap on
        // the page before.
        PayTestSupport.resetClickGuards();
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Bind-card steps after the pay password: the card number (its bank named), the holder's identity and phone; the bank's SMS page. */
    public static com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawPwdOrSmsCodeCheckActivity cardAndIdentity(
            com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardFirstStepActivity first, String cardNo, String bank, String phone) {
        ((android.widget.EditText) first.findViewById(R.id.tt_cj_pay_card_input_layout).findViewById(R.id.tt_cj_pay_card_no_et)).setText(cardNo);
        // Waits until the bank's name shows among the visible texts, which shows the card number
        // was looked up before Next is tapped.
        PayTestSupport.waitFor(() -> PayTestSupport.visibleTexts(first).contains(bank));
        PayTestSupport.resetClickGuards();
        first.findViewById(R.id.tt_cj_pay_next_step_button).performClick();
        // peekNextStartedActivity leaves the intent queued, so next() can still take it.
        PayTestSupport.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        Activity identity = next(first, com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardVerifyIDActivity.class);
        ((android.widget.EditText) identity.findViewById(R.id.cj_pay_bind_card_verify_name)).setText("张三");
        ((android.widget.EditText) identity.findViewById(R.id.cj_pay_bind_card_verify_id_no)).setText("11010519491231002X");
        ((android.widget.EditText) identity.findViewById(R.id.cj_pay_bind_card_verify_phone)).setText(phone);
        // No guard reset is needed here: next() reset the guards when the identity page was built.
        identity.findViewById(R.id.tt_cj_pay_next_step_button).performClick();
        PayTestSupport.waitFor(() -> shadowOf(identity).peekNextStartedActivity() != null);
        return next(identity, com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawPwdOrSmsCodeCheckActivity.class);
    }

    /** Taps the digits on the SDK's own keyboard. */
    public static void type(android.view.View keyboard, String digits) {
        // The keyboard is read as a group of rows, each row a group of TextView keys; every key
        // whose text equals the digit is tapped, once per match.
        android.view.ViewGroup pad = (android.view.ViewGroup) keyboard;
        for (char c : digits.toCharArray()) {
            for (int row = 0; row < pad.getChildCount(); row++) {
                android.view.ViewGroup line = (android.view.ViewGroup) pad.getChildAt(row);
                for (int col = 0; col < line.getChildCount(); col++) {
                    android.widget.TextView key = (android.widget.TextView) line.getChildAt(col);
                    if (key.getText().toString().equals(String.valueOf(c))) {
                        key.performClick();
                    }
                }
            }
        }
        // pages submit a complete entry after a short delay
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    /**
     * Stops the gateway, then the bank, then resets the SDK, undoing what the constructor set up.
     */
    public void shutdown() throws Exception {
        gateway.shutdown();
        bank.shutdown();
        PayTestSupport.resetSdk();
    }
}

/*
 * Robolectric tests of the wallet withdraw flow, run against a PayManagerGatewayServer stub that
 * setUp starts with user u1 and one card. The balance is held in hundredths of the displayed
 * amount: 50000 shows as 500.00, and withdrawing 123.45 removes 12345. CashierManager is pointed
 * at the stub's URL, carries a session cookie for u1 and a withdraw scheme URL with merchant m100
 * and app a100, and is reset again in tearDown. Robolectric does not start activities on its own,
 * so next reads each started intent from the application and the tests build the page from it.
 * openWithdraw reaches the home page, enterAmountAndConfirm and typePassword go on to the check
 * page, and the tests assert on the stub's balance, call log and the pages.
 */
package com.android.ttcjpaysdk.paymanager.withdraw;

import static com.android.ttcjpaysdk.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ttcjpaysdk.PayTestSupport;
import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.gatewaystub.PayManagerGatewayServer;
import com.android.ttcjpaysdk.paymanager.CardTestHost;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardFirstStepActivity;
import com.android.ttcjpaysdk.paymanager.password.activity.PasswordComponentActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawFastArrivalActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawMainActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawMethodActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawPwdOrSmsCodeCheckActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawResultActivity;
import com.android.ttcjpaysdk.service.ServiceManager2;
import com.android.ttcjpaysdk.view.TTCJPayPwdEditText;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host opens the wallet's withdraw, the user withdraws part of the balance (and binds a card). */
@RunWith(RobolectricTestRunner.class)
public class WithdrawFlowTest {
    /**
     * Started fresh in each setUp and shut down in tearDown, so the users, cards, balances and
     * call logs never carry over between tests.
     */
    private PayManagerGatewayServer gateway;
    /**
     * u1's record on the stub. The tests read its balance and change its cards directly.
     */
    private PayManagerGatewayServer.User user;
    /**
     * Registered as the CashierManager observer in setUp so that the SDK's callbacks are recorded.
     */
    private final PayTestSupport.RecordingObserver observer = new PayTestSupport.RecordingObserver();

    @Before
    public void setUp() throws Exception {
        // start returns the server under a wider type, hence the cast.
        gateway = (PayManagerGatewayServer) new PayManagerGatewayServer().start();
        // Clears the SDK's global state after the stub is up and before CashierManager is
        // configured below.
        PayTestSupport.resetSdk();
        // Creates u1 with the phone number that smsSentTo is queried with later, the pay password
        // 123456 and a balance of 50000.
        user = gateway.addUser("u1", "13800001111", "123456", 50000);
        gateway.addCard("u1", "6225880012345678", "CMB", "招商银行");
        CashierManager manager = CashierManager.getInstance();
        manager.setContext(RuntimeEnvironment.getApplication()).setObserver(observer)
                .setCookies(Collections.singletonMap("sessionid", "u1"));
        manager.serverDomainStr = gateway.url();
        // The merchant and app ids in this URL show up again in the withdraw records link that one
        // test checks.
        manager.schemeUrl = "sslocal://cjpay/withdraw?merchant_id=m100&app_id=a100";
    }

    @After
    public void tearDown() throws Exception {
        gateway.shutdown();
        // Cleared so that no later test inherits the withdraw scheme.
        CashierManager.getInstance().schemeUrl = null;
        PayTestSupport.resetSdk();
    }

    /* the next page the SDK starts (pages started from a fragment count for the whole app) */
    private static Intent next(Activity activity) {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // the pages post their requests a few ms later
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            // Reads from the application's shadow, so starts made by any activity or fragment are
            // seen. The read consumes the intent, so each start is returned only once.
            return (next[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    /* the host's call, then the withdraw home page the SDK opens once the desk is loaded */
    private org.robolectric.android.controller.ActivityController<WithdrawActivity> openWithdraw() {
        // The host is a plain Activity, and the SDK starts its first page from it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceManager2.getInstance().withdrawService.startTTCJPayWithdrawMainActivity(host);
        Intent main = next(host);
        assertEquals(WithdrawMainActivity.class.getName(), main.getComponent().getClassName());
        // Builds the loading page from the intent. It queries the desk, starts the home page and
        // finishes itself.
        WithdrawMainActivity loading = Robolectric.buildActivity(WithdrawMainActivity.class, main).setup().get();
        Intent home = next(loading);
        assertTrue(loading.isFinishing());
        // Returns the controller rather than the activity so that callers can pause and resume the
        // page or deliver intents to it.
        return Robolectric.buildActivity(WithdrawActivity.class, home).setup();
    }

    @Test
    public void withdrawPartOfTheBalanceToTheQuickWithdrawCardWithThePayPassword() {
        WithdrawActivity home = openWithdraw().get();
        // The quick-withdraw label joins the bank name, the card type and the last four digits,
        // 5678, of the card added in setUp.
        assertEquals("招商银行储蓄卡(5678)", ((TextView) home.findViewById(R.id.address_text)).getText().toString());

        Intent check = enterAmountAndConfirm(home, "123.45");
        // The typed amount 123.45 is passed on in hundredths as 12345.
        assertEquals(12345, check.getIntExtra("TTCJPayKeyWithdrawAmountParams", 0));
        WithdrawPwdOrSmsCodeCheckActivity password = typePassword(check);
        Intent result = next(password);
        assertEquals(WithdrawResultActivity.class.getName(), result.getComponent().getClassName());
        // The stub's balance falls by exactly the amount: 50000 - 12345 = 37655.
        assertEquals(50000 - 12345, user.balance);

        WithdrawResultActivity page = Robolectric.buildActivity(WithdrawResultActivity.class, result).setup().get();
        assertEquals("123.45", ((TextView) page.findViewById(R.id.ttcjpay_withdraw_result_amount)).getText().toString());
        // The result page shows the bank name and the last four digits of the card.
        assertEquals("招商银行 5678", ((TextView) page.findViewById(R.id.ttcjpay1_withdraw_record_item_account)).getText().toString());
    }

    @Test
    public void aCardThatNeedsSmsIsWithdrawnToOnceTheCodeIsTyped() {
        // Marks u1's only card as needing an SMS code, so the check page has to ask for one after
        // the password.
        user.cards.get(0).needSms = true;
        WithdrawActivity home = openWithdraw().get();
        WithdrawPwdOrSmsCodeCheckActivity check = typePassword(enterAmountAndConfirm(home, "300"));
        // the bank sends a code to the card's phone; the SMS page asks for it, nothing is withdrawn yet
        com.android.ttcjpaysdk.paymanager.withdraw.fragment.SmsCodeFragment[] sms = {null};
        // Polls the check page's fragments until an SmsCodeFragment has a view, meaning its keypad
        // can be tapped.
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            for (android.app.Fragment each : check.getFragmentManager().getFragments()) {
                if (each instanceof com.android.ttcjpaysdk.paymanager.withdraw.fragment.SmsCodeFragment && each.getView() != null) {
                    sms[0] = (com.android.ttcjpaysdk.paymanager.withdraw.fragment.SmsCodeFragment) each;
                }
            }
            return sms[0] != null;
        });
        // Nothing has been taken from the balance before the code is entered.
        assertEquals(50000, user.balance);
        android.view.ViewGroup keyboard = sms[0].getView().findViewById(R.id.tt_cj_pay_keyboard);
        for (char c : gateway.smsSentTo("13800001111").toCharArray()) {
            // Maps a digit to a key index: '1' to '9' give 0 to 8 and '0' gives 10. The row is key
            // / 3 and the column is key % 3, so '5' gives 4, which is row 1, column 1, and '0'
            // gives row 3, column 1.
            int key = c == '0' ? 10 : c - '1';
            ((android.view.ViewGroup) keyboard.getChildAt(key / 3)).getChildAt(key % 3).performClick();
        }
        Intent result = next(check);
        assertEquals(WithdrawResultActivity.class.getName(), result.getComponent().getClassName());
        // The amount 300 is taken as 30000 from the balance.
        assertEquals(50000 - 30000, user.balance);
    }

    private static Intent enterAmountAndConfirm(WithdrawActivity home, String amount) {
        ((EditText) home.findViewById(R.id.edit_amount)).setText(amount);
        // 600 ms of main-looper time lets the delayed work triggered by the text change run before
        // the button is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        home.findViewById(R.id.btn_confirm).performClick();
        Intent check = next(home);
        assertEquals(WithdrawPwdOrSmsCodeCheckActivity.class.getName(), check.getComponent().getClassName());
        return check;
    }

    private static WithdrawPwdOrSmsCodeCheckActivity typePassword(Intent check) {
        // Builds the check page from the intent and sets six digits in its password cells. This
        // returns without waiting for the gateway's answer.
        WithdrawPwdOrSmsCodeCheckActivity password = Robolectric.buildActivity(WithdrawPwdOrSmsCodeCheckActivity.class, check).setup().get();
        ((TTCJPayPwdEditText) password.findViewById(2131175590)).setText("123456");
        return password;
    }

    /**
     * A wrong password must show an error ending in the tries left (4), empty the cells, leave the
     * balance unchanged and start no page.
     */
    @Test
    public void aWrongPayPasswordShowsTheTriesLeftAndWithdrawsNothing() {
        WithdrawActivity home = openWithdraw().get();
        Intent check = enterAmountAndConfirm(home, "50");
        WithdrawPwdOrSmsCodeCheckActivity password = Robolectric.buildActivity(WithdrawPwdOrSmsCodeCheckActivity.class, check).setup().get();
        TTCJPayPwdEditText cells = password.findViewById(2131175590);
        cells.setText("654321");
        TextView error = password.findViewById(2131175553);
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return error.getVisibility() == android.view.View.VISIBLE;
        });
        // The error text ends with the number of tries the stub still allows, here 4.
        assertTrue(error.getText().toString().endsWith(" 4"));
        assertEquals("", cells.getText().toString());
        assertEquals(50000, user.balance);
        assertEquals(null, shadowOf(password.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aSecondWithdrawalRightAfterTheFirstCountsDownTheLimit() {
        WithdrawActivity first = openWithdraw().get();
        // Runs the first withdrawal through to its result page.
        next(typePassword(enterAmountAndConfirm(first, "100")));
        assertEquals(40000, user.balance);

        WithdrawActivity home = openWithdraw().get();
        Intent check = enterAmountAndConfirm(home, "1");
        WithdrawPwdOrSmsCodeCheckActivity password = typePassword(check);
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            // The check page finishes and leaves the wait in its result intent.
            return password.isFinishing();
        });
        // the check page hands the wait back to the home page, whose button counts it down
        shadowOf(home).receiveResult(check, Activity.RESULT_OK, shadowOf(password).getResultIntent());
        TextView button = home.findViewById(R.id.btn_confirm);
        // The button reads "提现(n)" with a number of seconds counting down.
        waitFor(() -> button.getText().toString().matches("提现\\(\\d+\\)"));
        // The second withdrawal took nothing from the balance.
        assertEquals(40000, user.balance);
    }

    /**
     * Saving a fast-arrival account shows a spinner only while the save runs. Afterwards the home
     * page reloads, shows the new account's last four digits, and a quick withdrawal goes to that
     * account.
     */
    @Test
    public void theFastArrivalAccountIsSavedAndQuickWithdrawalsGoToIt() {
        // no spinner covers a page while nothing loads; one shows while the save runs
        WithdrawActivity home = openWithdraw().get();
        org.junit.Assert.assertFalse(PayTestSupport.spinnerShown());
        home.findViewById(R.id.layout_address).performClick();
        Intent account = next(home);
        assertEquals(WithdrawFastArrivalActivity.class.getName(), account.getComponent().getClassName());
        // Type 1 is the value the home page passes when the account row is tapped.
        assertEquals(1, account.getIntExtra("TTCJPayKeyWithdrawFastArrivalTypeParams", 0));

        WithdrawFastArrivalActivity page = Robolectric.buildActivity(WithdrawFastArrivalActivity.class, account).setup().get();
        org.junit.Assert.assertFalse(PayTestSupport.spinnerShown());
        android.view.View name = page.findViewById(R.id.withdraw_account_name_input);
        ((EditText) name.findViewById(R.id.tt_cj_pay_card_no_et)).setText("张三");
        // a name is text, not a number: no "invalid name" error for it
        org.junit.Assert.assertNotEquals("withdraw_s_2b53",
                ((TextView) name.findViewById(R.id.tt_cj_pay_card_no_error_text)).getText().toString());
        ((EditText) page.findViewById(R.id.withdraw_account_number_input).findViewById(R.id.tt_cj_pay_card_no_et)).setText("6222020200112233445");
        page.findViewById(R.id.cj_cashier_sms_option_toggle_container).performClick();
        page.findViewById(R.id.withdraw_account_submit_button).performClick();
        // The spinner is up while the save request is pending.
        assertTrue(PayTestSupport.spinnerShown());

        // saved: the page closes, the home page loads the desk again and withdraws to the new account
        TextView address = home.findViewById(R.id.address_text);
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            // Done when the account page has closed and the home label shows the last four digits
            // of the saved account, 3445.
            return page.isFinishing() && "储蓄卡(3445)".equals(address.getText().toString());
        });
        org.junit.Assert.assertFalse(PayTestSupport.spinnerShown());
        Intent result = next(typePassword(enterAmountAndConfirm(home, "10")));
        // The withdraw result names the saved account's full number.
        assertEquals("6222020200112233445", ((com.android.ttcjpaysdk.paymanager.withdraw.model.WithdrawResult)
                result.getSerializableExtra("PARAM_RESULT_BEAN")).account);
    }

    /* saves the fast-arrival account; its page closes and the home page polls the desk again */
    private static void saveAccount(WithdrawActivity home) {
        home.findViewById(R.id.layout_address).performClick();
        WithdrawFastArrivalActivity page = Robolectric.buildActivity(WithdrawFastArrivalActivity.class, next(home)).setup().get();
        ((EditText) page.findViewById(R.id.withdraw_account_name_input).findViewById(R.id.tt_cj_pay_card_no_et)).setText("张三");
        ((EditText) page.findViewById(R.id.withdraw_account_number_input).findViewById(R.id.tt_cj_pay_card_no_et)).setText("6222020200112233445");
        page.findViewById(R.id.cj_cashier_sms_option_toggle_container).performClick();
        page.findViewById(R.id.withdraw_account_submit_button).performClick();
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            // isLoading on the home page stays true while it polls the desk after a save.
            return page.isFinishing() && !home.isLoading;
        });
    }

    @Test
    public void afterThePollersTriesAreSpentTheNextSaveQueriesAgainAndBackLeaves() {
        WithdrawActivity home = openWithdraw().get();
        gateway.failing.add("tp.cashdesk.trade_create");
        saveAccount(home);  // ten failed tries
        gateway.failing.clear();
        // Clears the call log so that the check below sees only calls made during the second save.
        gateway.calls.clear();
        saveAccount(home);
        // Ten seconds of looper time lets the second save's polling run to the end.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        assertTrue(gateway.calls.contains("tp.cashdesk.trade_create") && !PayTestSupport.spinnerShown());
        // Clears the click guards so that the back press is handled.
        PayTestSupport.resetClickGuards();
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void theHelpSheetOpensTheWithdrawRecords() {
        WithdrawActivity home = openWithdraw().get();
        home.findViewById(R.id.imgLeft).performClick();
        // The help sheet opened by the left icon is the most recent dialog.
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        sheet.findViewById(R.id.contact_server).performClick();
        Intent records = next(home);
        assertEquals(com.android.ttcjpaysdk.web.H5Activity.class.getName(), records.getComponent().getClassName());
        // The records link is built from the gateway URL, merchant m100, app a100 and an event_id
        // that joins the merchant id and the uid (m100 + u1).
        assertTrue(records.getStringExtra("link").startsWith(gateway.url() + "/cashdesk_withdraw/recordList?merchant_id=m100&app_id=a100&event_id=m100u1"));
    }

    @Test
    public void aCardBoundFromTheMethodSheetIsListedOnTheSameWithdrawPage() throws Exception {
        // This test also needs the bank-card gateway and the bank stub, so it builds its own host
        // and shuts it down in the finally block.
        CardTestHost sdk = new CardTestHost("u1");  // the bank-card gateway and the bank that signs the new card
        try {
            // The same card as in setUp is added to this host's gateway, so both stubs know u1's
            // card.
            sdk.gateway.addCard("u1", "6225880012345678", "CMB", "招商银行");
            // Sets the withdraw scheme again after the host has been built.
            CashierManager.getInstance().schemeUrl = "sslocal://cjpay/withdraw?merchant_id=m100&app_id=a100";
            org.robolectric.android.controller.ActivityController<WithdrawActivity> home = openWithdraw();
            home.get().findViewById(R.id.layout_banks).performClick();
            WithdrawMethodActivity sheet = Robolectric.buildActivity(WithdrawMethodActivity.class, next(home.get())).setup().get();
            ListView list = sheet.findViewById(R.id.cj_pay_card_list_view);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
            // With one card, the rows are quick withdraw, that card and add card, so index 2
            // starts the add-card flow.
            list.getAdapter().getView(2, null, list).performClick();  // add a card
            waitFor(() -> shadowOf(sheet).peekNextStartedActivity() != null);
            PasswordComponentActivity password = CardTestHost.next(sheet, PasswordComponentActivity.class);
            CardTestHost.type(password.findViewById(2131175527), "123456");
            waitFor(() -> shadowOf(password).peekNextStartedActivity() != null);
            BindCardFirstStepActivity first = CardTestHost.next(password, BindCardFirstStepActivity.class);
            // Fills in the card number, the bank label and the phone number on the bind pages,
            // then returns the page that asks for the bank's SMS code.
            WithdrawPwdOrSmsCodeCheckActivity sms = CardTestHost.cardAndIdentity(first, "6222021234567890123", "工商银行储蓄卡", "13900002222");
            // Enters the code the bank stub sent to the new card's phone.
            CardTestHost.type(sms.findViewById(2131175527), sdk.bank.smsSentTo("13900002222"));
            waitFor(() -> shadowOf(sms).peekNextStartedActivity() != null);

            // the withdraw page open below (singleTask) gets the intent: the pages above close, it queries the desk again
            PayTestSupport.deliverToOpenPage(shadowOf(sms).getNextStartedActivity(), home, sheet, password, first, sms);
            // Receiving the intent makes the home page query the desk again.
            assertTrue(home.get().isLoading);
            waitFor(() -> {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                return !home.get().isLoading;
            });
            home.get().findViewById(R.id.layout_banks).performClick();
            ListView rows = Robolectric.buildActivity(WithdrawMethodActivity.class, next(home.get())).setup().get().findViewById(R.id.cj_pay_card_list_view);
            // On the reopened sheet the new card is now in row 2.
            assertEquals("6222021234567890123", ((com.android.ttcjpaysdk.model.CartItem) rows.getAdapter().getItem(2)).cardNo);
        } finally {
            sdk.shutdown();
        }
    }

    @Test
    public void pickAnotherBoundCardOnTheMethodSheet() {
        // A second card gives the sheet four rows: quick withdraw, each card as a pay card, and
        // add card.
        gateway.addCard("u1", "6222020000001234", "ICBC", "工商银行");
        org.robolectric.android.controller.ActivityController<WithdrawActivity> home = openWithdraw();
        home.get().findViewById(R.id.layout_banks).performClick();
        Intent pick = next(home.get());
        assertEquals(WithdrawMethodActivity.class.getName(), pick.getComponent().getClassName());

        WithdrawMethodActivity sheet = Robolectric.buildActivity(WithdrawMethodActivity.class, pick).setup().get();
        ListView list = sheet.findViewById(R.id.cj_pay_card_list_view);
        // quick withdraw to the first card, both cards as pay cards, add a card
        assertEquals(4, list.getAdapter().getCount());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // Row 2 is the second card, added just above. Picking it closes the sheet.
        list.getAdapter().getView(2, null, list).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertTrue(sheet.isFinishing());
        // The pick is stored in CashierManager.pendingRequest, where the home page reads it.
        assertEquals("6222020000001234", CashierManager.pendingRequest.cardNo);

        // A pause and a resume of the home page make it show the picked card.
        home.pause().resume();
        assertEquals("工商银行储蓄卡(1234)", ((TextView) home.get().findViewById(R.id.bank_info)).getText().toString());
    }
}

/*
 * Robolectric tests that drive the pay-password pages end to end against the stub gateway owned by
 * a CardTestHost. The flows covered are a set requested by the host, a change made from the old
 * password, and a reset after a real-name check. Each test builds its own host into the shared sdk
 * field, and tearDown shuts that host down. The helpers hand pages along a chain: hostsSetRequest
 * opens the set page, smsCodeTyped enters the password twice and fills in the SMS code, and
 * newPasswordThenSmsCode also waits until the gateway holds the new password.
 * forgotThenRealNameChecked keeps the forgot page's controller in forgotPage so that the
 * singleTask intent can later be delivered to it.
 */
package com.android.ttcjpaysdk.paymanager.password;

import static com.android.ttcjpaysdk.PayTestSupport.visibleTexts;
import static com.android.ttcjpaysdk.PayTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.android.ttcjpaysdk.PayTestSupport;
import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.gatewaystub.PayGatewayServer;
import com.android.ttcjpaysdk.paymanager.CardTestHost;
import com.android.ttcjpaysdk.paymanager.password.activity.ForgotPasswordActivity;
import com.android.ttcjpaysdk.paymanager.password.activity.FullScreenVerificationActivity;
import com.android.ttcjpaysdk.paymanager.password.activity.PasswordComponentActivity;
import com.android.ttcjpaysdk.paymanager.password.activity.PasswordSetPasswordActivity;
import com.android.ttcjpaysdk.paymanager.realname.activity.RealNameVerificationActivity;
import com.android.ttcjpaysdk.service.ServiceManager2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Set a pay password (host call) and forgotten password (reset after the real-name check). */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {
    /**
     * Assigned at the start of each test rather than in a setup method, because the tests build
     * the host with different arguments: the uid alone, or the uid and an empty string.
     */
    private CardTestHost sdk;

    @After
    public void tearDown() throws Exception {
        // Runs after every test and stops the host that the test assigned, together with its stub
        // gateway.
        sdk.shutdown();
    }

    /**
     * Wraps smsCodeTyped and then blocks until the stub reports that the password is stored for
     * uid. Callers can therefore rely on the set or reset request having reached the gateway
     * before they check any page state.
     */
    private FullScreenVerificationActivity newPasswordThenSmsCode(PasswordSetPasswordActivity page, String uid, String password) {
        FullScreenVerificationActivity sms = smsCodeTyped(page, uid, password);
        // waitFor polls this condition, so the test does not depend on when the asynchronous
        // submit finishes.
        waitFor(() -> sdk.gateway.passwordIs(uid, password));
        return sms;
    }

    /** The new password twice on the set-password page, then the SMS code the gateway sent. */
    private FullScreenVerificationActivity smsCodeTyped(PasswordSetPasswordActivity page, String uid, String password) {
        // The set page must open with no spinner; this catches a spinner left over from an earlier
        // page.
        assertFalse(PayTestSupport.spinnerShown());
        CardTestHost.type(page.findViewById(R.id.cj_pay_keyboard_view), password);
        // After the first entry the page has to switch to its confirm prompt. The assertion
        // message dumps every visible text so that a failure shows what the page displayed
        // instead.
        assertTrue(visibleTexts(page).toString(), visibleTexts(page).contains(page.getString(R.string.cj_pay_set_password_confirm)));
        CardTestHost.type(page.findViewById(R.id.cj_pay_keyboard_view), password);
        // The matching second entry makes the page request an SMS code. The next activity starts
        // only once the gateway has answered.
        waitFor(() -> Shadows.shadowOf(page).peekNextStartedActivity() != null);
        FullScreenVerificationActivity sms = CardTestHost.next(page, FullScreenVerificationActivity.class);
        ((EditText) sms.findViewById(R.id.bd5)).setText(sdk.gateway.lastSmsCode(uid));
        return sms;
    }

    /**
     * The host entry point, called with merchant m100, app a100 and an empty JSON object as extra
     * data. The set page it starts from the host is returned.
     */
    private PasswordSetPasswordActivity hostsSetRequest() {
        ServiceManager2.getInstance().withdrawService.startTTCJPayPasswordSetPasswordActivity(sdk.host, "m100", "a100", "{}");
        return CardTestHost.next(sdk.host, PasswordSetPasswordActivity.class);
    }

    /**
     * Holding tp.cashdesk.user_verify keeps the gateway from answering, so the spinner can be
     * checked while the request is in flight. Clearing the hold releases the answer, and the start
     * of the next page marks the end of loading.
     */
    @Test
    public void theSetPasswordPageShowsItsSpinnerWhileTheCodeIsSent() throws Exception {
        sdk = new CardTestHost("u4", "");
        PasswordSetPasswordActivity page = hostsSetRequest();
        // Added after the page opens and before typing, so only the request sent after the second
        // entry is held.
        sdk.gateway.held.add("tp.cashdesk.user_verify");
        CardTestHost.type(page.findViewById(R.id.cj_pay_keyboard_view), "258025");
        CardTestHost.type(page.findViewById(R.id.cj_pay_keyboard_view), "258025");
        waitFor(() -> sdk.gateway.calls.contains("tp.cashdesk.user_verify"));
        assertTrue(PayTestSupport.spinnerShown());
        sdk.gateway.held.clear();
        waitFor(() -> Shadows.shadowOf(page).peekNextStartedActivity() != null);
        assertFalse(PayTestSupport.spinnerShown());
    }

    /**
     * Every tp.cashdesk.set_pwd call fails, so the SMS page's submission fails. The page must then
     * drop its loading view and close through its back arrow.
     */
    @Test
    public void aFailedSetOnTheSmsPageEndsItsLoadingAndItsBackArrowLeaves() throws Exception {
        sdk = new CardTestHost("u4", "");
        sdk.gateway.failing.add("tp.cashdesk.set_pwd");
        FullScreenVerificationActivity sms = smsCodeTyped(hostsSetRequest(), "u4", "258025");
        failedSubmitEndsTheLoadingThenBack(sms);
        assertTrue(sms.isFinishing());
    }

    @Test
    public void aFailedResetOnTheSmsPageEndsItsLoadingAndItsBackArrowLeaves() throws Exception {
        // Uses the one-argument host for u5, the user the reset flow reconfigures in
        // forgotThenRealNameChecked.
        sdk = new CardTestHost("u5");
        sdk.gateway.failing.add("tp.cashdesk.reset_pwd");
        RealNameVerificationActivity realName = forgotThenRealNameChecked();
        PasswordSetPasswordActivity page = CardTestHost.next(realName, PasswordSetPasswordActivity.class);
        FullScreenVerificationActivity sms = smsCodeTyped(page, "u5", "497205");
        failedSubmitEndsTheLoadingThenBack(sms);
        // back to the forgot-password page open below (singleTask): the pages above it close
        PayTestSupport.deliverToOpenPage(Shadows.shadowOf(sms).getNextStartedActivity(), forgotPage, realName, page, sms);
        // The back arrow closes the SMS page, while the forgot page underneath stays open.
        assertTrue(sms.isFinishing() && !forgotPage.get().isFinishing());
    }

    /** The SMS page after its submission failed: the network toast, no loading view; then its back arrow is tapped. */
    private void failedSubmitEndsTheLoadingThenBack(FullScreenVerificationActivity sms) {
        // Waits for the toast carrying the string resource boe, which is shown after the failed
        // submit.
        waitFor(() -> sms.getString(R.string.boe).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // Advancing the main looper by ten seconds runs any delayed main-thread work before the
        // loading view's visibility is read.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        assertFalse(sms.findViewById(R.id.bew).getVisibility() == android.view.View.VISIBLE);
        // Clears the click guards so that the tap below is not ignored because of earlier clicks.
        PayTestSupport.resetClickGuards();
        // Taps the SMS page's back arrow.
        sms.findViewById(2131175441).performClick();
    }

    /**
     * Runs two earlier flows that set a bind scene: card activation for pay, and add card from the
     * card list. After each one, cancelling a host set request must start no page and report
     * SET_PASSWORD_CANCEL, which yields exactly two entries at the end.
     */
    @Test
    public void leavingTheHostsSetRequestAfterAnEarlierFlowOpensNothing() throws Exception {
        sdk = new CardTestHost("u4", "");
        java.util.List<Object> results = new java.util.ArrayList<>();
        // Collects every result the SDK reports through this callback, in order.
        com.android.ttcjpaysdk.base.CashierManager.getInstance().realNamePasswordCallback = results::add;
        Runnable[] earlierFlows = {
            // a card activated for pay (bind scene 1005)
            () -> ServiceManager2.getInstance().withdrawService.startActivateCardActivityForPay(sdk.host, "c1"),
            // "add card" on My bank cards (bind scene 1000)
            () -> {
                ServiceManager2.getInstance().withdrawService.startTTCJPayBankCardActivity(sdk.host, "u4");
                android.app.Activity list = CardTestHost.next(sdk.host, com.android.ttcjpaysdk.paymanager.mybankcard.activity.BankCardActivity.class);
                waitFor(() -> sdk.gateway.calls.contains("tp.cashdesk.user_info") && !PayTestSupport.spinnerShown());
                // Taps the add-card entry on the bank-card list once the user info has loaded and
                // no spinner is shown.
                list.findViewById(2131175421).performClick();
                waitFor(() -> Shadows.shadowOf(list).peekNextStartedActivity() != null);
            }};
        for (Runnable earlier : earlierFlows) {
            earlier.run();
            // Consumes the page the earlier flow started from the host, so that hostsSetRequest
            // finds the set page next.
            Shadows.shadowOf(sdk.host).getNextStartedActivity();
            PasswordSetPasswordActivity page = hostsSetRequest();
            // Pressing back opens a confirmation dialog, and its negative button is what leaves
            // the page.
            page.onBackPressed();
            page.dialog.findViewById(R.id.tt_cj_pay_common_dialog_negative_paid_view).performClick();
            assertTrue(page.isFinishing());
            org.junit.Assert.assertNull(Shadows.shadowOf(page).getNextStartedActivity());
        }
        // One cancel is expected for each of the two earlier flows.
        org.junit.Assert.assertEquals("[SET_PASSWORD_CANCEL, SET_PASSWORD_CANCEL]", results.toString());
    }

    @Test
    public void hostAsksForANewPayPassword() throws Exception {
        sdk = new CardTestHost("u4", "");
        java.util.List<Object> results = new java.util.ArrayList<>();
        com.android.ttcjpaysdk.base.CashierManager.getInstance().realNamePasswordCallback = results::add;
        // a card activated for pay earlier in the run (its scene stays 1005) opens no checkout after the set
        ServiceManager2.getInstance().withdrawService.startActivateCardActivityForPay(sdk.host, "c1");
        // Consumes the activation page so that the next started activity is the set page.
        Shadows.shadowOf(sdk.host).getNextStartedActivity();
        ServiceManager2.getInstance().withdrawService.startTTCJPayPasswordSetPasswordActivity(sdk.host, "m100", "a100", "{}");
        PasswordSetPasswordActivity page = CardTestHost.next(sdk.host, PasswordSetPasswordActivity.class);
        FullScreenVerificationActivity sms = newPasswordThenSmsCode(page, "u4", "258025");
        // After a successful set, both the SMS page and the set page close.
        waitFor(() -> sms.isFinishing() && page.isFinishing());
        org.junit.Assert.assertEquals("[SET_PASSWORD_SUCCESS]", results.toString());
        // Even with scene 1005 left from the activation, no checkout page follows the set.
        org.junit.Assert.assertNull(Shadows.shadowOf(sms).getNextStartedActivity());
    }

    @Test
    public void changeThePayPasswordFromTheOldOne() throws Exception {
        sdk = new CardTestHost("u6");
        android.content.Intent change = ServiceManager2.getInstance().withdrawService.getTTCJPayPasswordComponentActivityIntent(sdk.host)
                .putExtra("TTCJPayKeyPasswordExecuteTypeParams", 1);
        PasswordComponentActivity old = org.robolectric.Robolectric.buildActivity(PasswordComponentActivity.class, change).setup().get();
        // Enters u6's current password on the component page's keyboard.
        CardTestHost.type(old.findViewById(2131175527), "123456");
        waitFor(() -> Shadows.shadowOf(old).peekNextStartedActivity() != null);
        PasswordSetPasswordActivity page = CardTestHost.next(old, PasswordSetPasswordActivity.class);
        FullScreenVerificationActivity sms = newPasswordThenSmsCode(page, "u6", "270318");
        // All three pages close once the new password is stored.
        waitFor(() -> sms.isFinishing() && page.isFinishing() && old.isFinishing());
    }

    /**
     * Holds the forgot page's controller so that deliverToOpenPage can hand it the singleTask
     * intent while the pages above it are finished.
     */
    private ActivityController<ForgotPasswordActivity> forgotPage;

    /** Forgot -> by real name (opened as forgotPage); a wrong ID number is refused, the right one goes on to the new password. */
    private RealNameVerificationActivity forgotThenRealNameChecked() {
        // Gives the stub user the real name and ID number that the check compares against.
        PayGatewayServer.User user = sdk.gateway.user("u5");
        user.realName = "张三";
        user.idCode = "11010519491231002X";
        ServiceManager2.getInstance().withdrawService.startTTCJPayForgotPasswordActivity(sdk.host);
        forgotPage = CardTestHost.open(sdk.host, ForgotPasswordActivity.class);
        ForgotPasswordActivity forgot = forgotPage.get();
        // the choices answer once the user is loaded (the page's loading view goes)
        waitFor(() -> forgot.findViewById(R.id.cj_pay_modify_password_set_loading).getVisibility() != android.view.View.VISIBLE);
        // Clears the click guards so that the tap on the real-name option is not ignored.
        PayTestSupport.resetClickGuards();
        forgot.findViewById(R.id.cj_pay_ll_modify_password_extra_info_by_real_name).performClick();
        waitFor(() -> Shadows.shadowOf(forgot).peekNextStartedActivity() != null);
        RealNameVerificationActivity realName = CardTestHost.next(forgot, RealNameVerificationActivity.class);
        // The tip must show the stored name in masked form, built from the same string resource
        // with the masked name as its argument.
        assertTrue(visibleTexts(realName).toString(), visibleTexts(realName).contains(realName.getString(R.string.cj_pay_real_name_verification_tip, "*三")));

        ((EditText) realName.findViewById(R.id.cj_pay_real_name_input)).setText("张三");
        ((EditText) realName.findViewById(R.id.cj_pay_real_name_id_no)).setText("110105194912310021");
        // The first attempt uses an ID number that differs from the stored one only in its last
        // character, and must be refused with the mismatch message.
        realName.findViewById(R.id.tt_cj_pay_next_step_button).performClick();
        waitFor(() -> visibleTexts(realName).contains("实名信息不一致"));
        ((EditText) realName.findViewById(R.id.cj_pay_real_name_id_no)).setText("11010519491231002X");
        // Retries with the stored ID number, which opens the new-password page.
        realName.findViewById(R.id.tt_cj_pay_next_step_button).performClick();
        waitFor(() -> Shadows.shadowOf(realName).peekNextStartedActivity() != null);
        return realName;
    }

    @Test
    public void forgottenPasswordResetAfterTheRealNameCheck() throws Exception {
        sdk = new CardTestHost("u5");
        RealNameVerificationActivity realName = forgotThenRealNameChecked();
        ForgotPasswordActivity forgot = forgotPage.get();
        PasswordSetPasswordActivity page = CardTestHost.next(realName, PasswordSetPasswordActivity.class);
        FullScreenVerificationActivity sms = newPasswordThenSmsCode(page, "u5", "654321");
        // After the reset, the previous password is no longer stored for u5.
        assertFalse(sdk.gateway.passwordIs("u5", "123456"));
        // reset: the forgot-password page open below (singleTask) gets the news, the pages above it and it close
        waitFor(() -> Shadows.shadowOf(sms).peekNextStartedActivity() != null);
        // Before delivery the forgot page is still open, so its closing below is caused by the
        // intent.
        assertFalse(forgot.isFinishing());
        PayTestSupport.deliverToOpenPage(Shadows.shadowOf(sms).getNextStartedActivity(), forgotPage, realName, page, sms);
        // Receiving the intent closes the forgot page too, along with the pages that were above
        // it.
        assertTrue(forgot.isFinishing());
    }
}

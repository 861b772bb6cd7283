/*
 * Exercises BankCardActivity, which the withdraw service opens for user u1, against a fake gateway
 * seeded with two cards. The tests cover five flows: opening a card's details and unbinding it
 * with the pay password; failing list and add-card requests that must end the loading; a late
 * answer that must be handled on the main thread; the error view and its retry; and adding a card
 * through the number, identity and bank SMS steps. Many waits use noCallsLeft, which reads
 * NetworkClient2's OkHttp dispatcher, so checks run only after every answer's callback has
 * returned. Failing and held request names on the gateway steer each case.
 */
package com.android.ttcjpaysdk.paymanager.mybankcard;

import static com.android.ttcjpaysdk.PayTestSupport.visibleTexts;
import static com.android.ttcjpaysdk.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ttcjpaysdk.PayTestSupport;
import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.paymanager.CardTestHost;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardFirstStepActivity;
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.BankCardActivity;
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.BankCardDetailActivity;
import com.android.ttcjpaysdk.paymanager.password.activity.PasswordComponentActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawPwdOrSmsCodeCheckActivity;
import com.android.ttcjpaysdk.service.ServiceManager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My bank cards, one card's details, unbinding it with the pay password, adding a card. */
@RunWith(RobolectricTestRunner.class)
public class MyBankCardsTest {
    /**
     * A fresh host per test, created in setUp and shut down in tearDown.
     */
    private CardTestHost sdk;

    @Before
    public void setUp() throws Exception {
        // Two cards, so the list has two rows and unbinding one leaves exactly one to check.
        sdk = new CardTestHost("u1");
        sdk.gateway.addCard("u1", "6222020200112233445", "ICBC", "工商银行");
        sdk.gateway.addCard("u1", "6225880000998877", "CMB", "招商银行");
    }

    @After
    public void tearDown() throws Exception {
        sdk.shutdown();
    }

    @Test
    public void listTheCardsThenUnbindOneWithThePassword() {
        ServiceManager2.getInstance().withdrawService.startTTCJPayBankCardActivity(sdk.host, "u1");
        BankCardActivity list = CardTestHost.next(sdk.host, BankCardActivity.class);
        // The card list is found by its raw id, and the wait needs an adapter holding at least the
        // two seeded cards.
        ListView cards = list.findViewById(2131175452);
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() >= 2);
        assertTrue(visibleTexts(list).toString(), visibleTexts(list).contains("我的银行卡"));

        // the first row (the ICBC card ending 3445) opens its details
        cards.getAdapter().getView(0, null, cards).findViewById(2131175451).performClick();
        BankCardDetailActivity detail = CardTestHost.next(list, BankCardDetailActivity.class);
        assertTrue(visibleTexts(detail).toString(), visibleTexts(detail).contains("工商银行"));
        assertTrue(visibleTexts(detail).contains("3445"));
        // The details are shown from data the list already had, so no spinner may appear.
        org.junit.Assert.assertFalse(PayTestSupport.spinnerShown());

        detail.findViewById(R.id.cj_pay_more_btn).performClick();
        // The more button opens a dialog, which ShadowDialog returns as the latest one.
        Dialog more = ShadowDialog.getLatestDialog();
        PayTestSupport.resetClickGuards();
        more.findViewById(R.id.cj_pay_dialog_more_unbind_text).performClick();
        PasswordComponentActivity password = CardTestHost.next(detail, PasswordComponentActivity.class);

        CardTestHost.type(password.findViewById(2131175527), "123456");
        // Waits for the gateway to remove the card before checking the toast, so the unbind
        // request has really been handled.
        waitFor(() -> sdk.gateway.user("u1").cards.size() == 1);
        waitFor(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        // The card left is the second one added in setUp.
        assertEquals("6225880000998877", sdk.gateway.user("u1").cards.get(0).cardNo);
    }

    @Test
    public void failedRequestsEndTheListsLoadingAndBackLeaves() {
        ServiceManager2.getInstance().withdrawService.startTTCJPayBankCardActivity(sdk.host, "u1");
        // CardTestHost.open returns a controller, so this first page can be taken through its
        // lifecycle.
        org.robolectric.android.controller.ActivityController<BankCardActivity> first = CardTestHost.open(sdk.host, BankCardActivity.class);
        ListView firstCards = first.get().findViewById(2131175452);
        waitFor(() -> firstCards.getAdapter() != null && firstCards.getAdapter().getCount() >= 2);
        // The first page is destroyed only after its list loaded successfully, so that successful
        // answer comes before the failures set below.
        first.pause().stop().destroy();
        // opened again while user_info fails: the cached rows, no spinner; "add card" while card_add fails: its toast, no spinner.
        // The page asks twice (view made, then resumed); the first failure comes while the resume shows the cache (rows set), the second after it.
        sdk.gateway.failing.add("tp.cashdesk.user_info");
        // user_info both fails and is held, so its failures arrive only when the observer below
        // releases them.
        sdk.gateway.held.add("tp.cashdesk.user_info");
        sdk.gateway.failing.add("tp.cashdesk.card_add");
        // Waits for any request left from the first page before the second page starts.
        waitFor(MyBankCardsTest::noCallsLeft);
        ServiceManager2.getInstance().withdrawService.startTTCJPayBankCardActivity(sdk.host, "u1");
        // Builds the page by hand and stops before resume, so the observer can be registered
        // between creation and resume.
        org.robolectric.android.controller.ActivityController<BankCardActivity> page = org.robolectric.Robolectric.buildActivity(BankCardActivity.class,
                org.robolectric.Shadows.shadowOf(sdk.host).getNextStartedActivity()).create().start().postCreate(null);
        ((ListView) page.get().findViewById(2131175452)).getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                // On the first data change, when the resume sets the cached rows, this releases
                // the held requests and blocks for up to 3000 × 10 ms = 30 s until their failures
                // have been handled.
                sdk.gateway.held.clear();
                for (int i = 0; i < 3000 && !noCallsLeft(); i++) {
                    java.util.concurrent.locks.LockSupport.parkNanos(10_000_000);  // real time (SystemClock.sleep only moves the test's clock)
                }
            }
        });
        BankCardActivity list = page.resume().visible().get();
        waitFor(MyBankCardsTest::noCallsLeft);
        assertTrue(visibleTexts(list).toString(), visibleTexts(list).contains("3445") && !PayTestSupport.spinnerShown());
        // The add-card button, found by raw id, sends card_add, which fails and should show the
        // network-error toast.
        list.findViewById(2131175421).performClick();
        waitFor(() -> list.getString(R.string.tt_cj_pay_network_error_tip).equals(ShadowToast.getTextOfLatestToast()));
        // Moves the main looper ten seconds ahead, so delayed work has run before the spinner
        // check.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        org.junit.Assert.assertFalse(PayTestSupport.spinnerShown());
        PayTestSupport.resetClickGuards();
        // Clears the click guards first so Back is not ignored, then expects Back to finish the
        // page.
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    @Test
    public void aNewUsersLateListIsHandledOnTheMainThread() {
        // no cache; the answer comes after the page is drawn (OkHttp's thread must not touch the views)
        java.util.List<Throwable> thrown = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on any thread, OkHttp's included, are collected here instead of ending
        // the run.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            // Holding user_info makes the answer arrive only after the page has been drawn.
            sdk.gateway.held.add("tp.cashdesk.user_info");
            ServiceManager2.getInstance().withdrawService.startTTCJPayBankCardActivity(sdk.host, "u1");
            BankCardActivity list = CardTestHost.next(sdk.host, BankCardActivity.class);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            sdk.gateway.held.clear();
            waitFor(() -> noCallsLeft() && (visibleTexts(list).contains("3445") || !thrown.isEmpty()));
            // Comparing with "[]" puts any caught exception into the failure message.
            assertEquals("[]", thrown.toString());
            // Neither the spinner nor the view with that raw id may still be shown once the rows
            // have arrived.
            org.junit.Assert.assertFalse(PayTestSupport.spinnerShown() || list.findViewById(2131175540).isShown());
        } finally {
            // Restores the previous handler even when an assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void aNewUsersFailedListShowsTheErrorViewWhoseRetryListsTheCards() {
        // With no earlier successful answer, a failing user_info leads the page to its error view.
        sdk.gateway.failing.add("tp.cashdesk.user_info");
        ServiceManager2.getInstance().withdrawService.startTTCJPayBankCardActivity(sdk.host, "u1");
        BankCardActivity list = CardTestHost.next(sdk.host, BankCardActivity.class);
        android.view.View retry = list.findViewById(R.id.cj_pay_network_error_retry);
        waitFor(() -> noCallsLeft() && retry.isShown());
        // Failures are cleared before the retry tap, so the retried request succeeds.
        sdk.gateway.failing.clear();
        PayTestSupport.resetClickGuards();
        retry.performClick();
        waitFor(() -> noCallsLeft() && visibleTexts(list).contains("3445"));
        org.junit.Assert.assertFalse(PayTestSupport.spinnerShown() || list.findViewById(2131175540).isShown() || retry.isShown());
    }

    @Test
    public void aFailedListIsAskedForAgainWhenThePageComesBack() {
        sdk.gateway.failing.add("tp.cashdesk.user_info");
        ServiceManager2.getInstance().withdrawService.startTTCJPayBankCardActivity(sdk.host, "u1");
        org.robolectric.android.controller.ActivityController<BankCardActivity> page = CardTestHost.open(sdk.host, BankCardActivity.class);
        BankCardActivity list = page.get();
        waitFor(() -> noCallsLeft() && list.findViewById(R.id.cj_pay_network_error_retry).isShown());
        sdk.gateway.failing.clear();
        // Pausing and resuming stands for the page coming back; the resume must ask again after
        // the failure.
        page.pause().resume();  // back in front
        waitFor(() -> noCallsLeft() && visibleTexts(list).contains("3445"));
    }

    /** Every request sent has had its answer handled (OkHttp counts a call until its callback returns). */
    private static boolean noCallsLeft() {
        // Both counts must be zero; a call still counts while its callback runs.
        okhttp3.Dispatcher calls = com.android.ttcjpaysdk.network.NetworkClient2.getClient().dispatcher();
        return calls.runningCallsCount() + calls.queuedCallsCount() == 0;
    }

    @Test
    public void addACardThroughItsNumberTheHoldersIdentityAndTheBanksSmsCode() {
        ServiceManager2.getInstance().withdrawService.startTTCJPayBankCardActivity(sdk.host, "u1");
        org.robolectric.android.controller.ActivityController<BankCardActivity> listPage = CardTestHost.open(sdk.host, BankCardActivity.class);
        BankCardActivity list = listPage.get();
        ListView cards = list.findViewById(2131175452);
        // Waits for both seeded cards before tapping add, which requires the pay password first.
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() >= 2);
        list.findViewById(2131175421).performClick();
        waitFor(() -> org.robolectric.Shadows.shadowOf(list).peekNextStartedActivity() != null);
        PasswordComponentActivity password = CardTestHost.next(list, PasswordComponentActivity.class);
        CardTestHost.type(password.findViewById(2131175527), "123456");
        waitFor(() -> org.robolectric.Shadows.shadowOf(password).peekNextStartedActivity() != null);

        BindCardFirstStepActivity first = CardTestHost.next(password, BindCardFirstStepActivity.class);

        // the bank sent its code to the phone typed; a wrong code is refused on the page, the right one binds the card
        WithdrawPwdOrSmsCodeCheckActivity sms = CardTestHost.cardAndIdentity(first, "6222021234567890123", "工商银行储蓄卡", "13900002222");
        // The fake bank records the code it sent to the phone number typed in the identity step.
        String code = sdk.bank.smsSentTo("13900002222");
        // Builds a wrong code that differs only in its sixth character: a 9 becomes 0, and any
        // other digit goes up by one (123459 gives 123450; 123454 gives 123455).
        CardTestHost.type(sms.findViewById(2131175527), code.substring(0, 5) + (code.charAt(5) == '9' ? '0' : (char) (code.charAt(5) + 1)));
        TextView error = sms.findViewById(2131175647);
        // The error label, found by raw id, must show the string with that raw id, and the user
        // must still have two cards.
        waitFor(() -> sms.getString(2131569671).equals(error.getText().toString()));
        assertEquals(2, sdk.gateway.user("u1").cards.size());
        CardTestHost.type(sms.findViewById(2131175527), code);

        // the list open below (singleTask) comes back with the new card; the bind pages above it close
        waitFor(() -> org.robolectric.Shadows.shadowOf(sms).peekNextStartedActivity() != null);
        // Hands the started intent to the open list page, together with the three bind pages
        // listed after it.
        PayTestSupport.deliverToOpenPage(org.robolectric.Shadows.shadowOf(sms).getNextStartedActivity(), listPage, password, first, sms);
        listPage.pause().resume();  // back in front
        waitFor(() -> {
            // Idles the looper 50 ms on each poll, so the reloaded list can be posted and drawn.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return visibleTexts(list).contains("0123");
        });
    }
}

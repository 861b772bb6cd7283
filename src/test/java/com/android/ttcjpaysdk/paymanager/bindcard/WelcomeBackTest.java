/*
 * Covers the welcome-back page that the entry opens for user u6, who has pay-id state 2 and a real
 * name set on the gateway. The page sends compare_real_name when it opens. When that succeeds,
 * Next opens the password page, and the correct password leads to the first bind step once
 * open_account has been called. When every compare fails, tapping Next sends the request again,
 * and the test waits until two answers have been handled before asserting that no page was
 * started. compareAnswers reads NetworkClient2's OkHttp dispatcher so that it counts only when no
 * request is in flight.
 */
package com.android.ttcjpaysdk.paymanager.bindcard;

import static com.android.ttcjpaysdk.PayTestSupport.visibleTexts;
import static com.android.ttcjpaysdk.PayTestSupport.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.ttcjpaysdk.PayTestSupport;
import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.paymanager.CardTestHost;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardFirstStepActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardWelcomeBackActivity;
import com.android.ttcjpaysdk.paymanager.password.activity.PasswordComponentActivity;
import com.android.ttcjpaysdk.service.ServiceManager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A user with another app's pay account links it with its password, then binds a card. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeBackTest {
    private CardTestHost sdk;

    @Before
    public void setUp() throws Exception {
        sdk = new CardTestHost("u6");
        // The real name set here is what compare_real_name is checked against.
        sdk.gateway.user("u6").realName = "李四";
        sdk.gateway.setPayIdState("u6", 2);
    }

    @After
    public void tearDown() throws Exception {
        sdk.shutdown();
    }

    @Test
    public void linkTheExistingAccountWithItsPasswordThenBindACard() {
        ServiceManager2.getInstance().withdrawService.fetchUnionPassAndULPayParams(sdk.host, null);
        waitFor(() -> Shadows.shadowOf(sdk.host).peekNextStartedActivity() != null);
        BindCardWelcomeBackActivity welcome = CardTestHost.next(sdk.host, BindCardWelcomeBackActivity.class);
        waitFor(() -> sdk.gateway.calls.contains("tp.member_auth.compare_real_name"));
        // Waits for the page text that mentions another app before tapping, so the tap acts on a
        // filled page.
        waitFor(() -> visibleTexts(welcome).toString().contains("另一个应用"));

        PayTestSupport.resetClickGuards();
        welcome.findViewById(R.id.cj_pay_bind_card_welcome_back_next_btn).performClick();
        waitFor(() -> Shadows.shadowOf(welcome).peekNextStartedActivity() != null);
        PasswordComponentActivity password = CardTestHost.next(welcome, PasswordComponentActivity.class);
        // The password keyboard is found by its raw id, and CardTestHost.type enters the six
        // digits.
        CardTestHost.type(password.findViewById(2131175527), "123456");
        waitFor(() -> Shadows.shadowOf(password).peekNextStartedActivity() != null);
        CardTestHost.next(password, BindCardFirstStepActivity.class);
        assertTrue(sdk.gateway.calls.contains("tp.cashdesk.open_account"));
    }

    @Test
    public void aFailedComparisonDoesNotOpenThePasswordPage() {
        sdk.gateway.failing.add("tp.member_auth.compare_real_name");
        ServiceManager2.getInstance().withdrawService.fetchUnionPassAndULPayParams(sdk.host, null);
        waitFor(() -> Shadows.shadowOf(sdk.host).peekNextStartedActivity() != null);
        BindCardWelcomeBackActivity welcome = CardTestHost.next(sdk.host, BindCardWelcomeBackActivity.class);
        // Requires exactly one handled compare answer, so the failed first request has been
        // processed before the tap.
        waitFor(() -> compareAnswers() == 1 && visibleTexts(welcome).toString().contains("另一个应用"));

        // the tap asks again; that one fails too, so the page stays
        PayTestSupport.resetClickGuards();
        welcome.findViewById(R.id.cj_pay_bind_card_welcome_back_next_btn).performClick();
        // Stops at whichever comes first, a started page or the second handled answer; the
        // assertion below then rules out the started page.
        waitFor(() -> Shadows.shadowOf(welcome).peekNextStartedActivity() != null || compareAnswers() == 2);
        assertNull(Shadows.shadowOf(welcome).peekNextStartedActivity());
    }

    /** compare_real_name requests sent whose answers have been handled. */
    private int compareAnswers() {
        okhttp3.Dispatcher calls = com.android.ttcjpaysdk.network.NetworkClient2.getClient().dispatcher();
        // Returns -1 while any call is running or queued, so a wait that compares the result to 1
        // or 2 cannot pass mid-request.
        if (calls.runningCallsCount() + calls.queuedCallsCount() != 0) {
            return -1;
        }
        // Counts over a copy of the call list, since the gateway may still append to it. For
        // example, the failed request on opening plus the one sent by the tap gives 2.
        return java.util.Collections.frequency(new java.util.ArrayList<>(sdk.gateway.calls), "tp.member_auth.compare_real_name");
    }
}

/*
 * Opens PasswordComponentActivity from the intent that the withdraw service builds for the host,
 * then types on its keyboard, which is found by raw id. One test expects a wrong password to show
 * an error mentioning the tries left, and the right password to finish the page. The other makes
 * check_pwd fail for two execute types and expects the network-error toast, no spinner after ten
 * seconds, and Back finishing the page. setUp creates the host for user u7, and tearDown shuts it
 * down.
 */
package com.android.ttcjpaysdk.paymanager.password;

import static com.android.ttcjpaysdk.PayTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.android.ttcjpaysdk.paymanager.CardTestHost;
import com.android.ttcjpaysdk.paymanager.password.activity.PasswordComponentActivity;
import com.android.ttcjpaysdk.service.ServiceManager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The host asks the user to confirm with the pay password; a wrong one shows the tries left. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmPasswordTest {
    private CardTestHost sdk;

    @Before
    public void setUp() throws Exception {
        sdk = new CardTestHost("u7");
    }

    @After
    public void tearDown() throws Exception {
        sdk.shutdown();
    }

    @Test
    public void wrongPasswordShowsTriesLeftThenTheRightOneCloses() {
        // Built from the SDK's own intent, so the page carries the extras the service sets.
        PasswordComponentActivity page = Robolectric.buildActivity(PasswordComponentActivity.class,
                ServiceManager2.getInstance().withdrawService.getTTCJPayPasswordComponentActivityIntent(sdk.host)).setup().get();
        View keyboard = page.findViewById(2131175527);
        TextView error = page.findViewById(2131175525);
        org.junit.Assert.assertFalse(com.android.ttcjpaysdk.PayTestSupport.spinnerShown());

        CardTestHost.type(keyboard, "111111");
        // The error label is hidden until the wrong password has been checked, so its visibility
        // marks the answer.
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertTrue(error.getText().toString(), error.getText().toString().contains("4"));

        CardTestHost.type(keyboard, "123456");
        // Idles the looper 100 ms on each poll, so a delayed finish after success can run.
        waitFor(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return page.isFinishing();
        });
    }

    @Test
    public void aFailedCheckEndsTheLoadingAndBackLeaves() {
        sdk.gateway.failing.add("tp.cashdesk.check_pwd");
        // Each execute type is put in the intent extra and sent through the same failing check.
        for (int type : new int[] {3, 1}) {
            PasswordComponentActivity page = Robolectric.buildActivity(PasswordComponentActivity.class, ServiceManager2.getInstance()
                    .withdrawService.getTTCJPayPasswordComponentActivityIntent(sdk.host).putExtra("TTCJPayKeyPasswordExecuteTypeParams", type)).setup().get();
            // Resets the toasts so a toast from the previous round cannot satisfy the wait.
            org.robolectric.shadows.ShadowToast.reset();
            CardTestHost.type(page.findViewById(2131175527), "123456");
            waitFor(() -> page.getString(com.android.ttcjpaysdk.R.string.tt_cj_pay_network_error_tip).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            // Ten seconds of looper time lets delayed loading work run before the spinner check.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
            org.junit.Assert.assertFalse(com.android.ttcjpaysdk.PayTestSupport.spinnerShown());
            // Clears the click guards so the Back press below is not ignored.
            com.android.ttcjpaysdk.PayTestSupport.resetClickGuards();
            page.onBackPressed();
            assertTrue(page.isFinishing());
        }
    }
}

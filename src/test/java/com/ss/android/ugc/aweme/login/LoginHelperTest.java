/*
 * Checks in a Robolectric run that asking for login from the main page raises a dialog while the
 * account is logged out, and that pressing the dialog's positive button signs the account in once
 * the main looper has run.
 */
package com.ss.android.ugc.aweme.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.ss.android.ugc.aweme.account.AccountProxy;
import com.ss.android.ugc.aweme.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {
    @Test
    public void mainPageShowsTheLoginDialogAndLogInSignsIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Sets the account to logged out before showLogin, so the final login check can only pass
        // through the dialog.
        AccountProxy.setLogin(false);
        LoginHelper.showLogin(main);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(AccountProxy.userService().isLogin());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work queued by the click before the login state is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AccountProxy.userService().isLogin());
    }
}

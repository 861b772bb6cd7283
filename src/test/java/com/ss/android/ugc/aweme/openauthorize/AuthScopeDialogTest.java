/*
 * Shows the authorization scope dialog on the main activity. Its arguments are a client key, a
 * login flag and an alert scope that carries a title and button labels. A listener on the shared
 * event logger collects events as strings. The test checks that the title and the cancel label
 * come from the scope. It then clicks agree and expects a popup event, a submit event and a
 * popup-click event with click_button=confirm, in that order, after which the dialog is no longer
 * added.
 */
package com.ss.android.ugc.aweme.openauthorize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.common.EventLogger;
import com.ss.android.ugc.aweme.main.MainActivity;
import com.ss.android.ugc.aweme.openauthorize.entity.AlertScope;
import com.ss.android.ugc.aweme.openauthorize.ui.AuthScopeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AuthScopeDialogTest {
    @Test
    public void agreeLogsTheSubmitAndCloses() {
        List<String> events = new ArrayList<>();
        // Each event is flattened to its name followed by its params map's toString. The expected
        // strings therefore depend on the map's iteration order as well as its contents.
        EventLogger.Listener listener = (event, params) -> events.add(event + params);
        EventLogger.addListener(listener);
        // The logger is reached through static calls, so the finally block removes the listener
        // even when an assertion fails, keeping it from collecting events in later tests.
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            AuthScopeDialog dialog = new AuthScopeDialog();
            Bundle args = new Bundle();
            args.putString("client_key", "aw_client");
            args.putInt("is_login", 1);
            // The first and fourth constructor arguments come back as the title text and the
            // cancel button text.
            args.putSerializable("alert_scope", new AlertScope("Allow phone number?", "The app gets your number", "Allow", "Deny"));
            dialog.setArguments(args);
            dialog.show(activity.getSupportFragmentManager(), "auth");
            // Idling runs the fragment transaction that show posts, so requireView returns the
            // dialog's view afterwards.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("Allow phone number?", ((TextView) dialog.requireView().findViewById(R.id.tv_title_auth)).getText().toString());
            assertEquals("Deny", ((TextView) dialog.requireView().findViewById(R.id.bt_cancle_auth)).getText().toString());
            dialog.requireView().findViewById(R.id.bt_agree_auth).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // channel=aw_client echoes the client_key argument, and is_login=1 in the submit event
            // echoes the is_login argument.
            assertEquals("auth_mobile_popup{params_for_special=uc_login, channel=aw_client}", events.get(0));
            assertEquals("auth_submit{enter_from=native, channel=aw_client, platform=native_click, is_mobile_show=0, is_mobile=1, "
                    + "mobile_authtype=popups, is_login=1, params_for_special=uc_login}", events.get(1));
            assertEquals("auth_mobile_popup_click{params_for_special=uc_login, channel=aw_client, click_button=confirm}", events.get(2));
            // After the second idle, the agree click must have removed the dialog from the
            // fragment manager.
            assertFalse(dialog.isAdded());
        } finally {
            EventLogger.removeListener(listener);
        }
    }
}

/*
 * Turns notifications off through the NotificationManager shadow before launch, so the main
 * activity's push-tip container starts out visible. Clicking the tip must start the app
 * notification settings screen. Two long presses must open a single dialog, and choosing its first
 * item hides the container and leaves ReceiverRegistrar with a close count of 1.
 */
package com.ss.android.ugc.aweme.familiar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.familiar.ui.ReceiverRegistrar;
import com.ss.android.ugc.aweme.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PushTipTest {
    @Test
    public void notificationsOffShowsTipTapOpensSettingsLongPressDeletes() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Must come before buildActivity, since the container is checked straight after setup.
        shadowOf(nm).setNotificationsEnabled(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup container = activity.findViewById(R.id.main_push_tip);
        assertEquals(View.VISIBLE, container.getVisibility());
        View tip = container.getChildAt(0);
        tip.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());

        // Made visible again so the long-press path starts from a shown tip, whatever the click
        // did to it.
        container.setVisibility(View.VISIBLE);
        tip.performLongClick();
        tip.performLongClick();
        // Two long presses but one dialog: a second press while the dialog is up does not stack
        // another.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(0);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(1, ReceiverRegistrar.getCloseCount());
    }
}

/*
 * Sends phone-state broadcasts to the application and checks that a PhoneCallMonitor listener
 * hears a start and an end until it is removed. It also checks that isInCall depends on
 * READ_PHONE_STATE.
 */
package com.bytedance.android.xr.common.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.bytedance.android.xferrari.context.XQContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

/** A regular phone call (ringing or off-hook) is reported to the call SDK's listeners. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCallMonitorTest {

    /**
     * The main looper is idled after sending, so the broadcast receiver runs before the caller
     * checks events.
     */
    private static void phoneState(Application app, String state) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void phoneCallStartAndEndReachListenerUntilRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        XQContext.initContext(app);
        PhoneCallMonitor monitor = new PhoneCallMonitor(app);
        List<String> events = new ArrayList<>();
        // addListener returns a Kotlin function that removes this listener when invoked.
        Function0<kotlin.Unit> removal = monitor.addListener(new PhoneCallListener() {
            @Override public void onCallStarted() { events.add("started"); }
            @Override public void onCallEnded() { events.add("ended"); }
        });

        // RINGING is reported as a start and IDLE as an end.
        phoneState(app, TelephonyManager.EXTRA_STATE_RINGING);
        phoneState(app, TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(List.of("started", "ended"), events);

        removal.invoke();
        // After removal an OFFHOOK change reaches no one, so the count stays at 2.
        phoneState(app, TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertEquals(2, events.size());
    }

    @Test
    public void inCallNeedsPhoneStatePermission() {
        Application app = RuntimeEnvironment.getApplication();
        XQContext.initContext(app);
        // The telecom shadow reports a call in progress for both checks below.
        shadowOf((TelecomManager) app.getSystemService(Context.TELECOM_SERVICE)).setIsInCall(true);
        PhoneCallMonitor monitor = new PhoneCallMonitor(app);
        // The monitor already exists when the permission changes, so isInCall checks
        // READ_PHONE_STATE on every call rather than at construction.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertFalse(monitor.isInCall());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(monitor.isInCall());
    }
}

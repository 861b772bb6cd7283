/*
 * Drives the "calendarEvent" JS bridge call of LiveRoomHostActivity with add, get, remove and an
 * unknown action. It checks the reply status codes and the rows in the calendar provider, then
 * checks that a refused permission request produces its own status. Each reply arrives through a
 * callback that stores either the result or the thrown error, and the test polls for it while
 * running the main looper.
 */
package com.bytedance.android.livesdk.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CalendarContract;

import com.bytedance.android.livesdk.permission.ArrayHashUtils;
import com.bytedance.android.livesdk.permission.PermissionFragment;
import com.bytedance.ies.jsbridge.base.JsBridgeContext;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CalendarReminderTest {
    private LiveRoomHostActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(LiveRoomHostActivity.class).setup().get();
    }

    /**
     * Sends one bridge request shaped as {action, params} and waits until the callback fires or
     * about 30 s pass (3000 × 10 ms), running main-looper tasks each round. It returns the
     * JsonObject result, the Throwable from onFailure, or null on timeout.
     */
    private Object call(String action, JsonObject params) throws InterruptedException {
        JsonObject request = new JsonObject();
        request.addProperty("action", action);
        request.add("params", params);
        // An AtomicReference makes a value set on another thread visible to the polling loop.
        AtomicReference<Object> reply = new AtomicReference<>();
        activity.callJsBridge("calendarEvent", request, new JsBridgeContext.Callback() {
            @Override
            public void onResult(Object result) {
                reply.set(result);
            }

            @Override
            public void onFailure(Throwable error) {
                reply.set(error);
            }
        });
        for (int i = 0; i < 3000 && reply.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply.get();
    }

    /**
     * The end time is 3600 past the start, and the reminder is 10 minutes ahead.
     */
    private static JsonObject event(String id, String title) {
        JsonObject params = new JsonObject();
        params.addProperty("event_id", id);
        params.addProperty("title", title);
        params.addProperty("start_time", 1_800_000_000L);
        params.addProperty("end_time", 1_800_003_600L);
        params.addProperty("reminder_minutes", 10);
        return params;
    }

    /**
     * Casts the reply to JsonObject, so an error reply fails the test with ClassCastException and
     * a timeout fails it with NullPointerException.
     */
    private static int status(Object reply) {
        return ((JsonObject) reply).get("status_code").getAsInt();
    }

    @Test
    public void webPageAddsLooksUpAndRemovesLiveReminder() throws Exception {
        // Both calendar permissions are granted up front, so add runs without asking the user.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        assertEquals(1, status(call("add", event("live-42", "Night live"))));
        // The added event is looked up by its event id, stored in SYNC_DATA1, and must carry the
        // title that was sent.
        try (Cursor c = activity.getContentResolver().query(CalendarContract.Events.CONTENT_URI, new String[]{CalendarContract.Events.TITLE},
                CalendarContract.Events.SYNC_DATA1 + "=?", new String[]{"live-42"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Night live", c.getString(0));
        }
        // A second add with the same event id is answered with 10004.
        assertEquals(10004, status(call("add", event("live-42", "Night live"))));
        // An add with an empty title is answered with 10001.
        assertEquals(10001, status(call("add", event("live-43", ""))));

        JsonObject id = new JsonObject();
        id.addProperty("event_id", "live-42");
        // A successful get returns the stored event fields under "data".
        JsonObject found = (JsonObject) call("get", id);
        assertEquals(1, status(found));
        assertEquals("Night live", found.getAsJsonObject("data").get("title").getAsString());

        assertEquals(1, status(call("remove", id)));
        // Once the event is gone, a second remove is answered with 10003.
        assertEquals(10003, status(call("remove", id)));
        // An unknown action is not answered with a status; it reaches onFailure with an
        // IllegalArgumentException.
        assertTrue(call("move", id) instanceof IllegalArgumentException);
    }

    @Test
    public void deniedCalendarPermissionIsReported() throws Exception {
        // No permissions are granted in this test, so the add must ask for them first.
        JsonObject request = new JsonObject();
        request.addProperty("action", "add");
        request.add("params", event("live-7", "Morning live"));
        AtomicReference<Object> reply = new AtomicReference<>();
        activity.callJsBridge("calendarEvent", request, new JsBridgeContext.Callback() {
            @Override
            public void onResult(Object result) {
                reply.set(result);
            }

            @Override
            public void onFailure(Throwable error) {
                reply.set(error);
            }
        });
        // One idle lets the bridge start the permission request, which shows up as a started
        // activity whose intent carries the requested names.
        shadowOf(Looper.getMainLooper()).idle();
        // The user is asked and refuses.
        Intent asked = shadowOf(activity).getNextStartedActivity();
        String[] permissions = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        PermissionFragment fragment = (PermissionFragment) activity.getFragmentManager().findFragmentByTag("LivePermissionsRequest");
        // The request code is rebuilt from the hash of the requested names, keeping its low 16
        // bits; -1 is PackageManager.PERMISSION_DENIED for both permissions.
        fragment.onRequestPermissionsResult(ArrayHashUtils.hashAll(permissions) & 0xffff, permissions, new int[]{-1, -1});
        for (int i = 0; i < 3000 && reply.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The refusal is answered with 10000 rather than with a failure.
        assertEquals(10000, status(reply.get()));
    }
}

/*
 * Calls the calendar bridge method the way a web page would, with JSON holding an action and its
 * params, and turns whichever callback fires into a string. With calendar permissions granted, it
 * checks an add, get, remove, get round trip on one event id. It also checks the error answers
 * when no activity is attached and when add has no params.
 */
package com.ss.android.ugc.aweme.web.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.bytedance.ies.web.bridge.JsBridge;
import com.ss.android.ugc.aweme.fe.base.BaseCommonJavaMethod;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CalendarJsMethodTest {

    /**
     * Returns the first callback's result as text: success gives the JSON data, and failure and
     * error give their codes, so tests can compare plain strings. It waits up to 3000 × 10 ms
     * while idling the main looper, because the method may answer later; it returns null if no
     * callback fired.
     */
    private static String call(Activity activity, String json) throws Exception {
        AtomicReference<String> reply = new AtomicReference<>();
        BaseCommonJavaMethod.Callback callback = new BaseCommonJavaMethod.Callback() {
            public void onSuccess(JSONObject data) { reply.set(data.toString()); }
            public void onFailure(int code, String msg) { reply.set("failure " + code); }
            public void onError(int code, String msg) { reply.set("error " + code + " " + msg); }
        };
        CalendarJsMethod method = new CalendarJsMethod(new JsBridge());
        // A null activity leaves the method unattached, which the no-context test relies on.
        if (activity != null) {
            method.attach(activity);
        }
        method.handle(new JSONObject(json), callback);
        for (int i = 0; i < 3000 && reply.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply.get();
    }

    @Test
    public void webPageAddsReadsAndRemovesReminder() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Grants read and write calendar access on the application's shadow, so permission checks
        // pass.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        String add = call(activity, "{\"action\":\"add\",\"params\":{\"event_id\":\"ev-7\",\"anchor_id\":\"a1\",\"title\":\"Live at nine\","
                + "\"start_time\":1800000000,\"end_time\":1800003600,\"reminder_minutes\":5}}");
        // Add and remove answer with status_code 1, while get answers with code 1 and puts the
        // event under data.
        assertEquals(1, new JSONObject(add).getInt("status_code"));
        JSONObject got = new JSONObject(call(activity, "{\"action\":\"get\",\"params\":{\"event_id\":\"ev-7\"}}"));
        assertEquals(1, got.getInt("code"));
        assertEquals("Live at nine", got.getJSONObject("data").getString("title"));
        String removed = call(activity, "{\"action\":\"remove\",\"params\":{\"event_id\":\"ev-7\",\"anchor_id\":\"a1\"}}");
        assertEquals(1, new JSONObject(removed).getInt("status_code"));
        String again = call(activity, "{\"action\":\"get\",\"params\":{\"event_id\":\"ev-7\"}}");
        // After removal, get on the same id answers with status_code 10003 instead of the event.
        assertEquals(10003, new JSONObject(again).getInt("status_code"));
    }

    @Test
    public void noPageContextAnswersError() throws Exception {
        // The error message is empty, so the reply string ends with the space after the code.
        assertEquals("error -1 ", call(null, "{\"action\":\"get\"}"));
    }

    @Test
    public void addWithoutParamsAnswersError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("error -1 ", call(activity, "{\"action\":\"add\"}"));
    }
}

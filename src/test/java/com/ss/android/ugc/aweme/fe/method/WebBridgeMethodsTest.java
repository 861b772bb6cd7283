/*
 * Calls web-bridge methods directly with JSON params and one shared callback that turns each reply
 * into a string: success data as its JSON text, and failures and errors as code:message.
 * AlertMethod needs a context from attach and non-null params, and its dialog reports which button
 * was pressed. UpdateKProjectStateMethod maps the status field onto the UgTimerManager countdown
 * and onto values on LiveDataBus channels. Tests read replies by position, so the order of handle
 * calls decides the index each reply lands at.
 */
package com.ss.android.ugc.aweme.fe.method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.ss.android.ugc.aweme.base.livedata.LiveDataBus;
import com.ss.android.ugc.aweme.fe.base.BaseCommonJavaMethod;
import com.ss.android.ugc.aweme.main.MainActivity;
import com.ss.android.ugc.aweme.ug.timer.UgTimerManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeMethodsTest {
    /**
     * Kept in arrival order; each test creates a fresh instance, so indexes start at 0 per test.
     */
    private final List<String> replies = new ArrayList<>();
    private final BaseCommonJavaMethod.Callback callback = new BaseCommonJavaMethod.Callback() {
        @Override
        public void onSuccess(JSONObject data) {
            replies.add(data.toString());
        }

        @Override
        public void onFailure(int code, String msg) {
            replies.add(code + ":" + msg);
        }

        @Override
        public void onError(int code, String msg) {
            // Uses the same format as onFailure, so the stored string can't tell a failure from an
            // error.
            replies.add(code + ":" + msg);
        }
    };

    @Test
    public void alertReportsWhichButtonWasPressed() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        new AlertMethod(null).attach(activity).handle(new JSONObject("{\"title\":\"Leave?\",\"content\":\"Unsaved\",\"showCancel\":true,\"cancelText\":\"Stay\"}"), callback);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Leave?", shadowOf(dialog).getTitle().toString());
        // The params give no confirm text, so this is the label used when none is given.
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Stay", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the click's posted work so the reply is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // A negative click reports confirm false and cancel true.
        assertEquals("{\"confirm\":false,\"cancel\":true}", replies.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertWithoutContextOrParamsFails() {
        // No attach means no context, so this reply is index 0, ahead of the null-params reply at
        // index 1.
        new AlertMethod(null).handle(new JSONObject(), callback);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        new AlertMethod(null).attach(activity).handle(null, callback);
        assertEquals("0:context is null", replies.get(0));
        assertEquals("0:params is null", replies.get(1));
    }

    @Test
    public void kProjectStateStartsAndStopsTheCountdown() throws Exception {
        UpdateKProjectStateMethod method = new UpdateKProjectStateMethod(null);
        method.handle(new JSONObject("{\"status\":1,\"remain_time\":90,\"total_time\":120}"), callback);
        assertTrue(UgTimerManager.getInstance().isCounting());
        // remain_time 90 is kept as 90000, seconds turned into milliseconds.
        assertEquals(90000L, UgTimerManager.getInstance().getRemainTime());
        // Status 1 also posts 1 to on_living_expens_received.
        assertEquals(Integer.valueOf(1), LiveDataBus.get().with("on_living_expens_received", Integer.class).getValue());

        // Status 2 stops the countdown and posts 1 to on_enter_unfetch.
        method.handle(new JSONObject("{\"status\":2}"), callback);
        assertFalse(UgTimerManager.getInstance().isCounting());
        assertEquals(Integer.valueOf(1), LiveDataBus.get().with("on_enter_unfetch", Integer.class).getValue());

        method.handle(new JSONObject("{\"status\":7}"), callback);
        // Status 7 leaves on_video_expense_received without a value.
        assertNull(LiveDataBus.get().with("on_video_expense_received", Integer.class).getValue());
    }
}

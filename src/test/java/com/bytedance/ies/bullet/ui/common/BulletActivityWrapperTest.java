/*
 * Checks that the activity wrapper relays lifecycle and result events to every registered delegate
 * in order, and keeps going when one delegate throws. Two recording delegates are added: one
 * throws on resume and claims back presses, the other does neither. bindLifecycle is called before
 * controller.setup(), so the create, start and resume events reach both delegates. Their recorded
 * lists are then compared with the expected event sequences.
 */
package com.bytedance.ies.bullet.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.ies.bullet.core.exception.BulletException;
import com.bytedance.ies.bullet.ui.common.delegate.ActivityDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BulletActivityWrapperTest {
    /**
     * Records each callback name in seen; failResume makes onResume throw BulletException before
     * recording, and handleBack is what onBackPressed returns.
     */
    static class Recorder implements ActivityDelegate {
        final List<String> seen = new ArrayList<>();
        final boolean failResume;
        final boolean handleBack;

        Recorder(boolean failResume, boolean handleBack) {
            this.failResume = failResume;
            this.handleBack = handleBack;
        }

        @Override public void onResume(Activity a) {
            if (failResume) {
                throw new BulletException("not ready", null);
            }
            seen.add("resume");
        }
        @Override public void onActivityResult(Activity a, int req, int res, Intent data) { seen.add("result " + req); }
        @Override public void onRequestPermissionsResult(Activity a, int req, String[] p, int[] g) { seen.add("permissions"); }
        @Override public void onConfigurationChanged(Activity a, Configuration c) { seen.add("config"); }
        @Override public void onCreate(Activity a, Bundle b) { seen.add("create"); }
        @Override public void onMultiWindowModeChanged(Activity a, boolean m) { seen.add("multiwindow"); }
        @Override public void onPause(Activity a) { seen.add("pause"); }
        @Override public void onSaveInstanceState(Activity a, Bundle b) { seen.add("save"); }
        @Override public void onRestoreInstanceState(Activity a, Bundle b) { seen.add("restore"); }
        @Override public boolean onBackPressed(Activity a) { seen.add("back"); return handleBack; }
        @Override public void onStart(Activity a) { seen.add("start"); }
        @Override public void onStop(Activity a) { seen.add("stop"); }
        @Override public void onDestroy(Activity a) { seen.add("destroy"); }
    }

    @Test
    public void containerPassesActivityEventsToItsDelegates() {
        // The activity is taken from the controller before setup, so the wrapper can be attached
        // ahead of onCreate.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        AppCompatActivity activity = controller.get();
        BulletActivityWrapper wrapper = new BulletActivityWrapper(activity);
        Recorder failing = new Recorder(true, true);
        Recorder plain = new Recorder(false, false);
        wrapper.addDelegate(failing);
        wrapper.addDelegate(plain);
        wrapper.bindLifecycle(activity);
        controller.setup();
        wrapper.dispatchActivityResult(activity, 7, Activity.RESULT_OK, null);
        // The failing delegate, added first, returns true, so the dispatch reports the press as
        // handled; the plain delegate records no back entry, so it was not asked.
        assertTrue(wrapper.dispatchBackPressed(activity));
        controller.pause().stop().destroy();
        // The plain delegate records resume while the failing one does not, so the exception
        // thrown by the first delegate's onResume did not stop the second from being called.
        assertEquals(List.of("create", "start", "resume", "result 7", "pause", "stop", "destroy"), plain.seen);
        assertEquals(List.of("create", "start", "result 7", "back", "pause", "stop", "destroy"), failing.seen);

        // setResult on the wrapper must set the result code on the wrapped activity.
        wrapper.setResult(42, new Intent().putExtra("k", "v"));
        assertEquals(42, shadowOf(activity).getResultCode());
    }
}

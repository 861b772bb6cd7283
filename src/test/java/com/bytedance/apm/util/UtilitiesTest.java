/*
 * Checks several small helpers under Robolectric: a size-bounded collection that keeps the largest
 * values, null-tolerant pair equality, a foreground check that depends on a context and the
 * process list, and a debug flag synced from a context. The foreground and debug steps run in
 * sequence, because each assertion depends on the context, process list or flag set just before
 * it.
 */
package com.bytedance.apm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.ss.video.rtc.oner.utils.AppUtils;
import com.ss.video.rtc.oner.utils.OnerContextManager;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    @Test
    public void topKKeepsTheLargest() {
        // Capacity 3: after adding 1, 4, 5 and 3, the smallest value 1 is dropped, and sortedList
        // returns 3, 4, 5 in ascending order.
        TopK<Integer> topK = new TopK<>(3);
        for (int v : new int[]{1, 4, 5, 3}) topK.add(v);
        assertEquals(Arrays.asList(3, 4, 5), topK.sortedList());
        // Adding 3 again, which equals the current minimum, must leave the contents unchanged
        // rather than hold two 3s.
        topK.add(3);
        assertEquals(Arrays.asList(3, 4, 5), topK.sortedList());
    }

    @Test(expected = IllegalStateException.class)
    public void topKNeedsAPositiveSize() {
        // A size of zero is expected to throw IllegalStateException rather than build an empty
        // collection.
        new TopK<Integer>(0);
    }

    @Test
    public void pairsCompareNullSafely() {
        assertEquals(new Pair2<String, String>(null, "a"), new Pair2<String, String>(null, "a"));
        assertNotEquals(new Pair2<>("a", null), new Pair2<>("a", "b"));
        assertTrue(ObjectUtils.isEqual(null, null));
    }

    @Test
    public void rtcForegroundAndDebugHelpers() {
        Context context = RuntimeEnvironment.getApplication();
        OnerContextManager manager = OnerContextManager.instance();
        // With no context set, the check must report that the app is not in the foreground.
        manager.setContext(null);
        assertFalse(manager.isInForeground());

        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = context.getPackageName();
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // The shadow ActivityManager is given one process named after this package with foreground
        // importance, so the check finds a match once the context is set.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
        manager.setContext(context);
        assertTrue(manager.isInForeground());

        // Setting FLAG_DEBUGGABLE and syncing makes isDebug true; syncing with a null context
        // keeps the earlier value; clearing the flag and syncing again makes it false.
        context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AppUtils.synIsDebug(context);
        assertTrue(AppUtils.isDebug());
        AppUtils.synIsDebug(null);
        assertTrue(AppUtils.isDebug());
        context.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        AppUtils.synIsDebug(context);
        assertFalse(AppUtils.isDebug());
    }
}

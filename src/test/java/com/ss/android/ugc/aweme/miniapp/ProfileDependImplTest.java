/*
 * Asks the follow-status lookup about three user ids and records every callback, in arrival order,
 * in one shared list. A status arrives as an Integer and a failure as a Throwable. Ids 1003 and
 * 1001 must answer 1 and 0, and id 9999 must get neither a result nor a failure.
 */
package com.ss.android.ugc.aweme.miniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ss.android.ugc.aweme.miniapp.impl.ProfileDependImpl;
import com.ss.android.ugc.aweme.miniapp_api.listener.IFollowStatusCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProfileDependImplTest {
    /**
     * Holds Integer statuses from onResult and Throwables from onFailed in the order they arrive,
     * whatever thread delivers them.
     */
    private final List<Object> answers = new ArrayList<>();

    private final IFollowStatusCallback callback = new IFollowStatusCallback() {
        @Override
        public void onResult(int followStatus) {
            answers.add(followStatus);
        }

        @Override
        public void onFailed(Throwable throwable) {
            answers.add(throwable);
        }
    };

    /**
     * Waits up to 10 seconds for the list to reach the expected size, idling the main looper every
     * 20 ms. It then always waits 300 ms more and idles once, so that a late or extra answer lands
     * before the test asserts. It never fails on a timeout itself and leaves that to the size
     * checks.
     */
    private void settle(int expected) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (answers.size() < expected && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void miniAppLearnsTheFollowStatusOfKnownUsersOnly() throws Exception {
        ProfileDependImpl depend = new ProfileDependImpl();
        depend.hasFollowedProfile("1003", "sec_1003", callback);
        // Each request settles before the next one starts, so answers.get(0) belongs to 1003 and
        // answers.get(1) to 1001.
        settle(1);
        depend.hasFollowedProfile("1001", "sec_1001", callback);
        settle(2);
        assertEquals(1, answers.get(0));
        assertEquals(0, answers.get(1));

        // An unknown user is dropped without an answer
        depend.hasFollowedProfile("9999", "sec_9999", callback);
        // Three answers are never expected here, so this call runs the full 10 seconds plus 300
        // ms. The size check then confirms that no answer came.
        settle(3);
        assertEquals(2, answers.size());
        assertTrue(answers.stream().noneMatch(a -> a instanceof Throwable));
    }
}

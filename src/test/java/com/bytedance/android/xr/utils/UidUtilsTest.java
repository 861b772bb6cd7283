package com.bytedance.android.xr.utils;

import static org.junit.Assert.assertEquals;

import com.bytedance.android.xr.xrsdk_api.base.c.CallListener;
import com.bytedance.android.xr.xrsdk_api.base.user.UserQueryListener;
import com.bytedance.android.xr.xrsdk_api.base.user.XrUserApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import my.maya.core.service.registry.ServiceRegistry;

/** The conversation key of a 1:1 call: the same on both sides, and read back as the other user. */
@RunWith(RobolectricTestRunner.class)
public class UidUtilsTest {

    @Test
    public void keyIsTheSameOnBothSidesAndGivesThePeer() {
        ServiceRegistry.register(XrUserApi.class, () -> new XrUserApi() {
            @Override public CallListener getCurrentUser() { return new CallListener("5", "sec5", "me", null, null, false); }
            @Override public boolean isLoggedIn() { return true; }
            @Override public void queryUser(String uid, String secUid, UserQueryListener listener) { }
        });
        String key = UidUtils.INSTANCE.buildUidKey(9, 5);
        assertEquals("0:1:5:9", key);
        assertEquals(key, UidUtils.INSTANCE.buildUidKey(5, 9));
        assertEquals(9, UidUtils.parseUid(key));

        // Keys of other users and the debug screen's two-part id give no peer.
        assertEquals(-1, UidUtils.parseUid("0:1:7:9"));
        assertEquals(-1, UidUtils.parseUid("123123123123:1231231231"));
        assertEquals(-1, UidUtils.parseUid(""));
    }
}

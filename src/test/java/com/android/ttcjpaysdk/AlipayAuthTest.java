/*
 * Calls the Alipay auth service of ServiceManager2 with a real Robolectric activity. It checks the
 * result map handed to the callback for a complete auth info string and for one that holds only
 * app_id.
 */
package com.android.ttcjpaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.ttcjpaysdk.service.ServiceManager2;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Alipay login authorisation through the SDK's Alipay auth service. */
@RunWith(RobolectricTestRunner.class)
public class AlipayAuthTest {
    private Map<?, ?> authorize(String info) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback stores the map in an AtomicReference and waitFor polls it, so the helper
        // returns only once the service has answered, on whatever thread the answer comes.
        AtomicReference<Map<?, ?>> result = new AtomicReference<>();
        ServiceManager2.getInstance().alipayAuthService.authAlipay(activity, info, true, result::set);
        PayTestSupport.waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void completeAuthInfoIsAuthorisedAndBadInfoRefused() {
        Map<?, ?> ok = authorize("apiname=com.alipay.account.auth&app_id=2021001&target_id=t1&scope=kuaijie");
        assertEquals("9000", ok.get("resultStatus"));
        assertTrue(((String) ok.get("result")).contains("auth_code="));

        // An info string holding only app_id gets status 4001 instead of 9000.
        Map<?, ?> bad = authorize("app_id=2021001");
        assertEquals("4001", bad.get("resultStatus"));
    }
}

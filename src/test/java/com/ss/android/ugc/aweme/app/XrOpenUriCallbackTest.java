/*
 * Checks XrOpenUriCallback with MayaRtcAbility registered through ServiceRegistry as a proxy that
 * records each Uri passed to openUri.
 */
package com.ss.android.ugc.aweme.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.bytedance.android.xr.xrsdk_api.business.MayaRtcAbility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import my.maya.core.service.registry.ServiceRegistry;

/** After the call SDK reports success the link is opened through the SDK's business service; failure opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class XrOpenUriCallbackTest {

    @Test
    public void opensLinkOnlyOnSuccess() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri uri = Uri.parse("aweme://av_call?room_id=7001&status=1&type=1");
        // Called before any service is registered. The test only needs this call not to throw.
        new XrOpenUriCallback(activity, uri).onSuccess();

        List<Uri> opened = new ArrayList<>();
        ServiceRegistry.register(MayaRtcAbility.class, () -> Proxy.newProxyInstance(MayaRtcAbility.class.getClassLoader(),
                new Class<?>[]{MayaRtcAbility.class}, (p, m, a) -> m.getName().equals("openUri") ? opened.add((Uri) a[1]) : null));
        XrOpenUriCallback callback = new XrOpenUriCallback(activity, uri);
        callback.onFailure();
        assertTrue(opened.isEmpty());
        callback.onSuccess();
        // One success opens the link exactly once, and the earlier failure added nothing.
        assertEquals(List.of(uri), opened);
    }
}

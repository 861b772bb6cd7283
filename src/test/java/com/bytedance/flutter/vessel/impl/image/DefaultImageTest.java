/*
 * Exercises the image bridge used by Flutter pages against a local MockWebServer: fetching an
 * image to a file on disk, failing on a 404, decoding a bitmap for a keyed load, and releasing
 * that key. setUp re-initialises the image engine and queues two responses, a 30x20 PNG and then a
 * 404. The server hands these out in that order whatever path is requested. Callbacks arrive
 * asynchronously, so results go into an AtomicReference, and await pumps the main looper until one
 * appears.
 */
package com.bytedance.flutter.vessel.impl.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.bytedance.flutter.vessel.bridge.api.image.LoadCallback;
import com.bytedance.lighten.core.ImageConfig;
import com.bytedance.lighten.core.Lighten;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;
import com.ss.android.image.TTCacheEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DefaultImageTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // Robolectric keeps statics between tests while each test gets a new Application: start the
        // image engine again for this one, configured as AwemeApplication does.
        Lighten.initialized = false;
        ImageConfig.Builder images = new ImageConfig.Builder(RuntimeEnvironment.getApplication());
        images.diskCache = TTCacheEventListener.getInstance();
        Lighten.init(images.build());
        // A 30x20 solid blue PNG is encoded in memory; its size is what the decode test later
        // checks.
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        // The 404 is queued second, so it answers the second request a test makes; the decode test
        // makes only one request and never reaches it.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        // Shutting down after each test frees the server before the next test's setUp starts a new
        // one.
        server.shutdown();
    }

    /**
     * Polls up to 3000 times with 10 ms sleeps, about 30 seconds in all, idling the main looper
     * each time so callbacks posted there can run; it fails if nothing was stored.
     */
    private static void await(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 3000 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer in time", ref.get());
    }

    /**
     * Adapts the bridge callback so that success stores the result Map and failure stores the
     * Throwable, letting the test tell them apart by type.
     */
    private static Calls.RCallBack<Map> into(AtomicReference<Object> ref) {
        return new Calls.RCallBack<Map>() {
            @Override
            public void onResult(Map result) {
                ref.set(result);
            }

            @Override
            public void onError(Throwable error) {
                ref.set(error);
            }
        };
    }

    @Test
    public void flutterPageGetsTheNetworkImageSavedToDisk() throws Exception {
        DefaultImage image = new DefaultImage(RuntimeEnvironment.getApplication());
        JsonObject params = new JsonObject();
        params.addProperty("url", server.url("/banner.png").toString());
        AtomicReference<Object> result = new AtomicReference<>();
        image.fetchImage(params, into(result));
        await(result);
        // The message prints the stored value, so a Throwable stored in place of a Map shows up in
        // the failure.
        assertTrue(String.valueOf(result.get()), result.get() instanceof Map);
        // The result map's filePath entry must name a non-empty file on disk.
        File file = new File((String) ((Map<?, ?>) result.get()).get("filePath"));
        assertTrue(file.length() > 0);

        // The same params object is reused with a new url; the server's queued 404 answers this
        // request, so the callback must receive a Throwable.
        params.addProperty("url", server.url("/missing.png").toString());
        AtomicReference<Object> failed = new AtomicReference<>();
        image.fetchImage(params, into(failed));
        await(failed);
        assertTrue(String.valueOf(failed.get()), failed.get() instanceof Throwable);
    }

    @Test
    public void flutterPageDecodesABitmapAndReleasesIt() throws Exception {
        DefaultImage image = new DefaultImage(RuntimeEnvironment.getApplication());
        AtomicReference<Object> result = new AtomicReference<>();
        image.loadByNative(server.url("/banner.png").toString(), 0, 20, 1f, new LoadCallback() {
            @Override
            public void onLoadSuccess(String key, Bitmap bitmap) {
                // Key and size are written into one string, so a single comparison checks that
                // card-1 comes back with the PNG's 30x20 size.
                result.set(key + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
            }

            @Override
            public void onLoadFail(String key) {
                result.set("fail " + key);
            }
        }, "card-1");
        await(result);
        assertEquals("card-1 30x20", result.get());
        // A successful load leaves an entry under its key in loadContexts; releasing an empty key
        // or an unrelated key must not remove it, and only releasing card-1 does.
        assertTrue(image.loadContexts.containsKey("card-1"));
        image.releaseNativeCache("");
        image.releaseNativeCache("other");
        assertTrue(image.loadContexts.containsKey("card-1"));
        image.releaseNativeCache("card-1");
        assertFalse(image.loadContexts.containsKey("card-1"));
    }
}

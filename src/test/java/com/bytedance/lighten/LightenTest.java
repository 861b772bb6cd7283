/*
 * Runs the image loading library end to end under Robolectric with native graphics. It covers
 * displaying a local file into the library's image view with circular rounding, downloading a
 * network image into the disk cache, decoding a cropped bitmap, and building requests from empty
 * or missing sources. Each test gets a freshly initialised engine from the @Before method.
 * Asynchronous callbacks write into an AtomicReference, which await polls while running the main
 * looper. Test images are solid red PNGs generated in memory, so their sizes can be checked
 * exactly.
 */
package com.bytedance.lighten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.bytedance.lighten.core.ExecutorOptions;
import com.bytedance.lighten.core.ImageCache;
import com.bytedance.lighten.core.ImageConfig;
import com.bytedance.lighten.core.IntRect;
import com.bytedance.lighten.core.LoadCallback;
import com.bytedance.lighten.core.Lighten;
import com.bytedance.lighten.core.component.DisplayListener;
import com.bytedance.lighten.core.component.DownloadListener;
import com.bytedance.lighten.loader.SmartImageView;
import com.ss.android.image.TTCacheEventListener;
import com.ss.android.ugc.aweme.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LightenTest {

    @Before
    public void freshEngineForThisApplication() {
        // Robolectric keeps statics between tests while each test gets a new Application (and
        // cache folder): start the engine again for this one, as a new process would.
        Lighten.initialized = false;
        // The disk cache slot is filled with the TTCacheEventListener instance before build, and
        // init runs only after initialized has been cleared.
        ImageConfig.Builder images = new ImageConfig.Builder(RuntimeEnvironment.getApplication());
        images.diskCache = TTCacheEventListener.getInstance();
        Lighten.init(images.build());
    }

    /**
     * Encodes a w by h solid red ARGB_8888 bitmap as PNG bytes; PNG is lossless, so the quality
     * value of 100 has no effect.
     */
    static byte[] png(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Polls for up to about 30 seconds (3000 tries with 10 ms sleeps), idling the main looper on
     * each try so callbacks posted there can run.
     */
    static void await(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 3000 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no result in time", ref.get());
    }

    @Test
    public void displaysFileIntoSmartImageViewWithRounding() throws Exception {
        // MainActivity is fully set up, and the view becomes its content so it is attached before
        // display starts.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File file = new File(activity.getCacheDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png(40, 30));
        }
        SmartImageView view = new SmartImageView(activity);
        activity.setContentView(view);
        AtomicReference<String> result = new AtomicReference<>();
        ExecutorOptions circle = new ExecutorOptions();
        circle.roundAsCircle = true;
        // Nothing loads until display() is called; the listener reports the decoded size, expected
        // to be 40x30 like the file.
        Lighten.load(file).into(view).rounding(circle).listener(new DisplayListener() {
            @Override
            public void onComplete(Uri uri, int width, int height) {
                result.set(width + "x" + height);
            }

            @Override
            public void onFailed(Uri uri, Throwable throwable) {
                result.set("failed " + throwable);
            }
        }).display();
        await(result);
        assertEquals("40x30", result.get());
        // After display, the view's hierarchy must use circular rounding, and the memory cache
        // must hold a bitmap for the file's Uri.
        assertTrue(view.getHierarchy().getRoundingParams().getRoundAsCircle());
        assertNotNull(Lighten.getCache().getMemoryCachedBitmap(Uri.fromFile(file)));
    }

    @Test
    public void downloadPutsNetworkImageIntoDiskCache() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new Buffer().write(png(8, 8))));
        server.start();
        Uri uri = Uri.parse(server.url("/pic.png").toString());
        ImageCache cache = Lighten.getCache();
        // The Uri must not be cached before the download, so the later check proves the download
        // put it there.
        assertEquals(false, cache.isCached(uri));
        AtomicReference<String> result = new AtomicReference<>();
        // download() with a DownloadListener fetches without a target view; onCompleted marks
        // success.
        Lighten.load(uri).listener(new DownloadListener() {
            @Override
            public void onCompleted(Uri u) {
                result.set("ok");
            }

            @Override
            public void onFailed(Uri u, Throwable throwable) {
                result.set("failed " + throwable);
            }
        }).download();
        await(result);
        assertEquals("ok", result.get());
        // Fresco writes the disk cache in the background after the fetch completes.
        for (int i = 0; i < 3000 && !cache.isCached(uri); i++) {
            // Unlike await, this loop does not idle the main looper; it only waits, up to about 30
            // seconds in 10 ms steps.
            Thread.sleep(10);
        }
        assertTrue(cache.isCached(uri));
        // The cached file for the Uri must hold some bytes, not just exist as an entry.
        assertTrue(cache.getCachedFile(uri).length() > 0);
        server.shutdown();
    }

    @Test
    public void loadBitmapCropsToTheRequestedArea() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png(40, 30));
        }
        // The crop spans x from 10 to 30 and y from 5 to 25 of the 40x30 image, so the bitmap is
        // 30 - 10 = 20 wide and 25 - 5 = 20 high.
        IntRect area = new IntRect();
        area.left = 10;
        area.top = 5;
        area.right = 30;
        area.bottom = 25;
        AtomicReference<String> result = new AtomicReference<>();
        Lighten.load(file).crop(area).loadBitmap(new LoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                result.set(bitmap.getWidth() + "x" + bitmap.getHeight());
            }

            @Override
            public void onFailed(Throwable throwable) {
                result.set("failed " + throwable);
            }
        });
        await(result);
        assertEquals("20x20", result.get());
    }

    @Test
    public void emptyOrMissingSourcesGiveTheEmptyRequest() {
        // An empty string and a file that does not exist both yield a request with a null uri.
        assertNull(Lighten.load("").uri);
        assertNull(Lighten.load(new File("/nowhere/x.png")).uri);
        // one caller's view does not carry over to the next empty request
        Lighten.load("").into(new ImageView(RuntimeEnvironment.getApplication()));
        assertNull(Lighten.load("").target);
    }
}

/*
 * Exposes the image engine through static methods. The static initializer picks the engine once:
 * the first of three providers that returns non-null, else a DefaultLightenEngine. init stores the
 * config and initializes the engine a single time. Until then, display, loadBitmap, download,
 * trimMemory and getCache do nothing or return null, while the load methods reach the engine
 * without that check.
 */
package com.bytedance.lighten.core;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.lighten.core.model.ImageSource;
import com.bytedance.lighten.core.provider.DefaultLightenEngine;
import com.bytedance.lighten.core.provider.PrimaryLoaderProvider;
import com.bytedance.lighten.core.provider.SecondaryLoaderProvider;
import com.bytedance.lighten.core.provider.TertiaryLoaderProvider;

import java.io.File;

public final class Lighten {

    public static final LightenEngine engine;
    /**
     * volatile so that threads outside the synchronized init see the flag. It is written after
     * config and engine.init, so a reader that sees true also sees config.
     */
    public static volatile boolean initialized;
    public static volatile ImageConfig config;
    public static String tagPrefix;

    // 依次尝试各个provider, 都没有时使用默认实现
    static {
        LightenEngine loader = PrimaryLoaderProvider.provide();
        if (loader == null) {
            loader = SecondaryLoaderProvider.provide();
            if (loader == null) {
                loader = TertiaryLoaderProvider.provide();
                if (loader == null) {
                    loader = new DefaultLightenEngine();
                }
            }
        }
        engine = loader;
    }

    /**
     * Hands the configuration to the engine once; later calls are ignored.
     */
    public static synchronized void init(ImageConfig imageConfig) {
        if (initialized) {
            return;
        }
        // initialized is set last, so if engine.init throws, the flag stays false and a later init
        // runs again, though config already holds the new value.
        config = imageConfig;
        engine.init(imageConfig);
        initialized = true;
    }

    /**
     * Returns whatever init stored, and throws IllegalStateException if nothing has been stored.
     */
    public static ImageConfig getConfig() {
        if (config == null) {
            throw new IllegalStateException("Lighten:lighten is not initialized, call Lighten.init");
        }
        return config;
    }

    public static LoadRequest load(int id) {
        return engine.load(id);
    }

    public static LoadRequest load(Uri uri) {
        return engine.load(uri);
    }

    public static LoadRequest load(ImageSource uri) {
        return engine.load(uri);
    }

    /**
     * file must be non-null, since exists is called on it directly.
     */
    public static LoadRequest load(File file) {
        // A missing file returns a new empty request without reaching the engine.
        if (!file.exists()) {
            return new LoadRequest((Uri) null);
        }
        return engine.load(file);
    }

    public static LoadRequest load(String str) {
        // A null or empty string returns a new empty request.
        if (TextUtils.isEmpty(str)) {
            return new LoadRequest((Uri) null);
        }
        return engine.load(str);
    }

    public static LoadRequest load(Object object) {
        return engine.load(object);
    }


    /**
     * Package-private, like download, so only code in this package can reach it.
     */
    static void display(ImageRequest2 request) {
        if (!initialized) {
            return;
        }

        if (request == null) {
            return;
        }
        engine.display(request);
    }

    /**
     * Returns null before init, so callers must check the result.
     */
    public static ImageCache getCache() {
        if (!initialized) {
            return null;
        }

        return engine.getCache();
    }

    public static void trimMemory(int level) {
        if (!initialized) {
            return;
        }
        engine.trimMemory(level);
    }

    public static void loadBitmap(ImageRequest2 request) {
        if (!initialized) {
            return;
        }
        if (request == null) {
            return;
        }
        engine.loadBitmap(request);
    }

    static void download(ImageRequest2 request) {
        if (!initialized) {
            return;
        }
        if (request == null) {
            return;
        }
        engine.download(request);
    }

}

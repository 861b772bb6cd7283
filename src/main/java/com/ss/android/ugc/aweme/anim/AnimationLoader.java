/*
 * Process-wide loader that reads and parses keyframe animation JSON on the calling thread, caches
 * the parsed result by name, and delivers it through a main-looper Handler.
 */
package com.ss.android.ugc.aweme.anim;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.keyframes.deserializers.KFImageDeserializer;
import com.facebook.keyframes.model.KFImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 按名字从 assets 的 name.json 加载关键帧动画，加载过的缓存起来；回调在主线程，加载失败不回调
 */
public class AnimationLoader {
    private static final AnimationLoader INSTANCE = new AnimationLoader();
    private final Map<String, KFImage> cache = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static AnimationLoader getInstance() {
        return INSTANCE;
    }

    public void loadAnimation(Context context, String name, AnimationLoadListener listener) {
        KFImage animation = cache.get(name);
        if (animation == null) {
            try (InputStream in = context.getAssets().open(name + ".json")) {
                animation = KFImageDeserializer.deserialize(in);
            } catch (IOException e) {
                // An IOException skips both caching and the callback, so a later call retries the
                // read.
                return;
            }
            cache.put(name, animation);
        }
        final KFImage loaded = animation;
        // Posting even from the main thread means the callback never runs inside loadAnimation
        // itself.
        handler.post(() -> listener.onAnimationLoaded(loaded, name));
    }
}

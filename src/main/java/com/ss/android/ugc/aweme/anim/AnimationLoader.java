package com.ss.android.ugc.aweme.anim;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.c.b.k;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名字加载关键帧动画，加载过的缓存起来；回调在主线程
 */
public class AnimationLoader {
    private static final AnimationLoader INSTANCE = new AnimationLoader();
    private static final long DEFAULT_DURATION_MS = 600;
    private final Map<String, k> cache = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static AnimationLoader getInstance() {
        return INSTANCE;
    }

    public void loadAnimation(Context context, String name, AnimationLoadListener listener) {
        k animation = cache.get(name);
        if (animation == null) {
            animation = new k(name, DEFAULT_DURATION_MS);
            cache.put(name, animation);
        }
        final k loaded = animation;
        handler.post(() -> listener.onAnimationLoaded(loaded, name));
    }
}

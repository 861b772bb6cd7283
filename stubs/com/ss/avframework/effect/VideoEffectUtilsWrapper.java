// Stand-in for the RTC engine's effect resource finder factory (com.ss.avframework native SDK).
package com.ss.avframework.effect;

import android.content.res.AssetManager;

public class VideoEffectUtilsWrapper {
    public static Object createResourceFinder(AssetManager assets, String dir) { return dir; }
}

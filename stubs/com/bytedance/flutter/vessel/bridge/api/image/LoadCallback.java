// Stand-in for the Flutter engine's image bridge API (vessel; not on any registry): how the engine hears about a native bitmap load.
package com.bytedance.flutter.vessel.bridge.api.image;

import android.graphics.Bitmap;

public interface LoadCallback {
    void onLoadSuccess(String key, Bitmap bitmap);

    void onLoadFail(String key);
}

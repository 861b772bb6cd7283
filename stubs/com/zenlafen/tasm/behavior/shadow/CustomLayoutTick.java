// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): layout posted to the main looper.
package com.zenlafen.tasm.behavior.shadow;

import android.os.Handler;
import android.os.Looper;

public class CustomLayoutTick implements LayoutTick {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void request(Runnable layout) {
        mHandler.post(layout);
    }
}

// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): layout on the next frame.
package com.zenlafen.tasm.behavior.shadow;

import android.view.Choreographer;

public class ChoreographerLayoutTick implements LayoutTick {
    @Override
    public void request(Runnable layout) {
        Choreographer.getInstance().postFrameCallback(frameTimeNanos -> layout.run());
    }
}

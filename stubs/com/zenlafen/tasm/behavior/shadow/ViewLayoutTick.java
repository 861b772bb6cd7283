// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): layout driven by the host view's measure pass.
package com.zenlafen.tasm.behavior.shadow;

import android.view.View;

public class ViewLayoutTick implements LayoutTick {
    private final View mView;
    private Runnable mPending;

    public ViewLayoutTick(View view) {
        mView = view;
    }

    @Override
    public void request(Runnable layout) {
        mPending = layout;
        mView.requestLayout();
    }

    public void triggerLayout() {
        Runnable pending = mPending;
        mPending = null;
        if (pending != null) {
            pending.run();
        }
    }
}

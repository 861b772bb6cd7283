// Stand-in for the template engine's devtools helpers (they drive the native inspector; on no registry): the screencast of a card to DevTools.
package com.zenlafen.tasm.inspector.helper;

import com.zenlafen.tasm.LynxView;
import com.zenlafen.tasm.inspector.LynxInspectorOwner;

public class ScreenCastHelper {
    private final LynxInspectorOwner mOwner;
    private boolean mCasting;
    private boolean mPaused;

    public ScreenCastHelper(LynxInspectorOwner owner) {
        mOwner = owner;
    }

    public void startCasting(int width, int height, int quality, LynxView view) {
        mCasting = true;
        mPaused = false;
    }

    public void stopCasting() {
        mCasting = false;
    }

    public void pauseCasting() {
        mPaused = true;
    }

    public void continueCasting() {
        mPaused = false;
    }
}

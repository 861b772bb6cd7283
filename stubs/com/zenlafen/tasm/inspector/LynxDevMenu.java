// Stand-in for the template engine's devtools helpers (they drive the native inspector; on no registry): the debug menu opened by a long press on a card.
package com.zenlafen.tasm.inspector;

import android.view.MotionEvent;

import com.zenlafen.tasm.inspector.helper.ChromeConnector;

public class LynxDevMenu {
    private final LynxInspectorOwner mOwner;
    private long mDownTime;

    public LynxDevMenu(LynxInspectorOwner owner, ChromeConnector connector) {
        mOwner = owner;
    }

    /**
     * A press held for a second reloads the card.
     */
    public void onRootViewTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownTime = event.getEventTime();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getEventTime() - mDownTime >= 1000) {
            mOwner.reload();
        }
    }
}

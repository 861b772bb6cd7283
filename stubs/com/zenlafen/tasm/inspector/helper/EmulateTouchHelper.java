// Stand-in for the template engine's devtools helpers (they drive the native inspector; on no registry): touches sent from DevTools into the card.
package com.zenlafen.tasm.inspector.helper;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.zenlafen.tasm.LynxView;

public class EmulateTouchHelper {
    private final LynxView mView;

    public EmulateTouchHelper(LynxView view) {
        mView = view;
    }

    public void emulateTouch(String type, int x, int y, float width, float height) {
        int action = "mousePressed".equals(type) ? MotionEvent.ACTION_DOWN
                : "mouseReleased".equals(type) ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x * mView.getWidth() / width, y * mView.getHeight() / height, 0);
        mView.dispatchTouchEvent(event);
        event.recycle();
    }
}

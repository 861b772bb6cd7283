// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): turns touches on a card into tap events of the touched element.
package com.zenlafen.tasm.behavior;

import android.view.MotionEvent;

import com.zenlafen.tasm.behavior.ui.LynxBaseUI;
import com.zenlafen.tasm.event.LynxDetailEvent;

public class TouchEventDispatcher {
    private final LynxUIOwner mOwner;
    private float mDownX;
    private float mDownY;
    private boolean mCanceled;

    public TouchEventDispatcher(LynxUIOwner owner) {
        mOwner = owner;
    }

    public void onGestureRecognized() {
        mCanceled = true;
    }

    /**
     * A down and an up within 10 px of each other is a tap on the deepest element under it that
     * binds "tap".
     */
    public boolean onTouchEvent(MotionEvent ev, LynxBaseUI ui) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mCanceled = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > 10 || Math.abs(ev.getY() - mDownY) > 10) {
                    mCanceled = true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                if (mCanceled) {
                    return false;
                }
                LynxBaseUI target = mOwner.findTapTarget(ev.getX(), ev.getY());
                if (target != null) {
                    target.getLynxContext().getEventEmitter().sendCustomEvent(new LynxDetailEvent(target.getSign(), "tap"));
                    return true;
                }
                return false;
            default:
                mCanceled = true;
                return false;
        }
    }
}

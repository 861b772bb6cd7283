// Stand-in for the DMT UI swipe library's layout: a horizontal drag to the right moves the content; released past a
// third of the width it finishes, else it springs back; the listener hears start, offset, cancel and finish.
package com.bytedance.ies.dmt.ui.swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.bytedance.ies.dmt.ui.swipe.listener.SwipeListener;

public class SwipeLayout extends FrameLayout {
    private SwipeListener listener;
    private float downX;
    private boolean sliding;

    public SwipeLayout(Context context) {
        super(context);
    }

    public void setSwipeListener(SwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            sliding = false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getX() - downX > 24;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = Math.max(0, event.getX() - downX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!sliding && dx > 24) {
                    sliding = true;
                    if (listener != null) {
                        listener.onSlideStarted(this);
                    }
                }
                if (sliding) {
                    getChildAt(0).setTranslationX(dx);
                    if (listener != null) {
                        listener.onSlideOffset(this, getWidth() == 0 ? 0 : dx / getWidth());
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    if (dx > getWidth() / 3f && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        if (listener != null) {
                            listener.onSlideFinished(this);
                        }
                    } else {
                        getChildAt(0).setTranslationX(0);
                        if (listener != null) {
                            listener.onSlideCancelled(this);
                        }
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

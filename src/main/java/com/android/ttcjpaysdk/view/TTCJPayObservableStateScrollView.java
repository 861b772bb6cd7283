/*
 * Forwards each scroll-position change of the ScrollView to one listener, adding a flag that says
 * whether the position really moved.
 */
package com.android.ttcjpaysdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that tells a listener each time it scrolls.
 */
public class TTCJPayObservableStateScrollView extends ScrollView {

    public interface OnScrollListener {
        /**
         * scrollState is true while the content is moving (old and new positions differ).
         */
        void onScrollChanged(TTCJPayObservableStateScrollView scrollView, boolean scrollState, int x, int y, int oldX, int oldY);
    }

    private OnScrollListener onScrollListener;

    public TTCJPayObservableStateScrollView(Context context) {
        super(context);
    }

    public TTCJPayObservableStateScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The superclass runs first, so the view's own scroll handling is done before the listener
        // sees the new position.
        super.onScrollChanged(x, y, oldX, oldY);
        if (onScrollListener != null) {
            // The flag is derived here: moving from y 0 to 120 gives true; equal old and new
            // positions give false.
            onScrollListener.onScrollChanged(this, x != oldX || y != oldY, x, y, oldX, oldY);
        }
    }
}

// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): the scroll view of <scroll-view>: a vertical ScrollView around a HorizontalScrollView around the content, which the layout core sizes and fills.
package com.zenlafen.tasm.behavior.ui.scroll;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class AndroidScrollView extends ScrollView {
    public interface OnScrollListener {
        void onScrollStart();

        void onScrollStop();

        void onScrollCancel();

        void onScrollStateChanged(int state);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /** The content: children keep the frames the layout core gave them. */
    static final class Content extends LinearLayout {
        int contentWidth;
        int contentHeight;

        Content(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(contentWidth, contentHeight);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
        }
    }

    final class HScroll extends HorizontalScrollView {
        HScroll(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (mListener != null) {
                mListener.onScrollChanged(l, 0, oldl, 0);
            }
        }
    }

    private final HScroll mHScroll;
    private final Content mContent;
    private int mOrientation = LinearLayout.VERTICAL;
    private OnScrollListener mListener;

    public AndroidScrollView(Context context) {
        super(context);
        mHScroll = new HScroll(context);
        mContent = new Content(context);
        mHScroll.addView(mContent);
        super.addView(mHScroll, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View child, int index) {
        mContent.addView(child, index);
    }

    @Override
    public void removeView(View view) {
        mContent.removeView(view);
    }

    public HorizontalScrollView getHScrollView() {
        return mHScroll;
    }

    public LinearLayout getLinearLayout() {
        return mContent;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public void setMeasuredSize(int width, int height) {
        mContent.contentWidth = width;
        mContent.contentHeight = height;
        mContent.requestLayout();
    }

    public int getContentWidth() {
        return mContent.contentWidth;
    }

    public int getContentHeight() {
        return mContent.contentHeight;
    }

    public void setScrollTo(int x, int y, boolean smooth) {
        if (mOrientation == LinearLayout.HORIZONTAL) {
            if (smooth) {
                mHScroll.smoothScrollTo(x, 0);
            } else {
                mHScroll.scrollTo(x, 0);
            }
        } else if (smooth) {
            smoothScrollTo(0, y);
        } else {
            scrollTo(0, y);
        }
    }

    public void setScrollBarEnable(boolean enable) {
        setVerticalScrollBarEnabled(enable);
        mHScroll.setHorizontalScrollBarEnabled(enable);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScrollChanged(0, t, 0, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mListener != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mListener.onScrollStart();
                mListener.onScrollStateChanged(1);
            } else if (action == MotionEvent.ACTION_UP) {
                mListener.onScrollStateChanged(0);
                mListener.onScrollStop();
            } else if (action == MotionEvent.ACTION_CANCEL) {
                mListener.onScrollStateChanged(0);
                mListener.onScrollCancel();
            }
        }
        return mOrientation == LinearLayout.HORIZONTAL ? mHScroll.onTouchEvent(ev) : super.onTouchEvent(ev);
    }
}

/*
 * Wraps an AndroidScrollView as a scroll container that scrolls one way at a time: vertically when
 * mEnableScrollY is set, horizontally otherwise, with the orientation switched by
 * handleScrollDirection. measure grows the content size to fit the children along the scroll axis
 * and raises contentsizechanged when that size differs from the view's current one. Scroll
 * callbacks become scroll, scrolltoupper, scrolltolower and scrollend events through
 * sendCustomEvent. Each of these events is gated by a flag that setEvents rebuilds from the
 * listener map, so events are sent only after setEvents has run with a matching key.
 */
package com.zenlafen.tasm.behavior.ui.scroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlafen.tasm.base.LLog;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.LynxBaseUI;
import com.zenlafen.tasm.behavior.ui.LynxFlattenUI;
import com.zenlafen.tasm.event.EventsListener;
import com.zenlafen.tasm.event.LynxDetailEvent;
import com.zenlafen.tasm.event.LynxScrollEvent;
import com.zenlafen.tasm.utils.DisplayMetricsHolder;

import java.util.Map;

public class UIScrollView extends com.zenlafen.tasm.behavior.ui.scroll.AbsLynxUIScroll<AndroidScrollView>
        implements AndroidScrollView.OnScrollListener {
    /**
     * Event gates, all rebuilt in setEvents; "Top" in the upper and lower names applies to both
     * horizontal and vertical edges.
     */
    private boolean mEnableScrollTopUpperEvent;
    private boolean mEnableScrollTopLowerEvent;
    private boolean mEnableScrollEvent;
    private boolean mEnableContentSizeChangedEvent;
    private boolean mEnableScrollEndEvent;
    /**
     * When set, only scroll state 1 counts as a recognised gesture; otherwise any nonzero state
     * does.
     */
    public boolean mEnableScrollTap = false;
    private boolean mEnableScrollY;

    @Override
    protected AndroidScrollView createView(Context context) {
        AndroidScrollView view = new AndroidScrollView(context);
        // This listener forwards only state changes, so gesture recognition works before any event
        // listeners exist; setEvents later passes this object itself to the same setter.
        view.setOnScrollListener(new AndroidScrollView.OnScrollListener() {
            @Override
            public void onScrollStart() {}

            @Override
            public void onScrollStop() {}

            @Override
            public void onScrollCancel() {}

            @Override
            public void onScrollStateChanged(int state) {
                UIScrollView.this.onScrollStateChanged(state);
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {}
        });
        return view;
    }

    public UIScrollView(LynxContext context) {
        super(context);
    }

    public void onGestureRecognized() {
        if (getLynxContext() != null) {
            getLynxContext().onGestureRecognized();
        }
    }

    @Override
    public void drawChild(LynxFlattenUI child, Canvas canvas) {
        super.drawChild(child, canvas);
    }

    @Override
    public void onLayoutUpdated() {
        super.onLayoutUpdated();
        // Border widths are added to the padding so scrolled content is inset inside the drawn
        // border.
        mView.setPadding(mPaddingLeft + mBorderLeftWidth, mPaddingTop + mBorderTopWidth,
                mPaddingRight + mBorderRightWidth, mPaddingBottom + mBorderBottomWidth);
    }

    /**
     * Scrolls along the active axis only. For example, with viewport height 500 and child height
     * 100, "center" starts y at -(500-100)/2 = -200, and a child 800 below this view gives y =
     * 600. With content height 1000, y is clamped to at most 1000-500 = 500.
     */
    @Override
    public void scrollInto(LynxBaseUI child, boolean smooth, String vScrollAlignment, String hScrollAlignment) {
        int y, x;
        if (mEnableScrollY) {
            if ("nearest".equals(vScrollAlignment)) {
                // "nearest" returns without scrolling at all.
                return;
            }
            if ("center".equals(vScrollAlignment)) {
                y = (getView().getHeight() - child.getHeight()) / 2;
                y *= -1;
            } else if ("end".equals(vScrollAlignment)) {
                y = getView().getHeight() - child.getHeight();
                y *= -1;
            } else {
                y = 0;
            }

            // Sums offsets up the parent chain. The child must be a descendant of this view,
            // because the loop stops only on reaching this.
            while (child != this) {
                y += child.getTop();
                child = (LynxBaseUI) child.getParent();
            }
            // If the content is shorter than the viewport, the upper bound goes negative and the
            // max clamps y to 0.
            y = Math.max(0, Math.min(y, getView().getContentHeight() - getView().getHeight()));
            mView.setScrollTo(0, y, smooth);
        } else {
            if ("nearest".equals(hScrollAlignment)) {
                return;
            }
            if ("center".equals(hScrollAlignment)) {
                x = (getView().getWidth() - child.getWidth()) / 2;
                x *= -1;
            } else if ("end".equals(hScrollAlignment)) {
                x = getView().getWidth() - child.getWidth();
                x *= -1;
            } else {
                x = 0;
            }

            while (child != this) {
                x += child.getLeft();
                child = (LynxBaseUI) child.getParent();
            }
            x = Math.max(0, Math.min(x, getView().getContentWidth() - getView().getWidth()));
            mView.setScrollTo(x, 0, smooth);
        }
    }

    /**
     * Starts from the view's own size, so the content is never smaller than the viewport. Only the
     * scroll axis grows; for example, with height 500 and child bottoms at 300 and 900, h becomes
     * 900.
     */
    @Override
    public void measure() {
        boolean isHorizontal = mView.getOrientation() == LinearLayout.HORIZONTAL;
        int w = getWidth();
        int h = getHeight();
        for (int i = 0; i < getChildCount(); ++i) {
            LynxBaseUI child = getChildAt(i);
            if (isHorizontal) {
                w = Math.max(w, child.getLeft() + child.getWidth());
            } else {
                h = Math.max(h, child.getTop() + child.getHeight());
            }
        }

        // The comparison runs before setMeasuredSize stores the new size, so contentsizechanged
        // fires only when the size actually changes.
        if ((mView.getContentWidth() != w || mView.getContentHeight() != h)) {
            onContentSizeChanged(w, h);
        }

        mView.setMeasuredSize(w, h);
        super.measure();
    }

    @Override
    public void onScrollStart() {}

    @Override
    public void onScrollStop() {
        if (mEnableScrollEndEvent) {
            // Current and old positions are the same, so the deltas in the event are zero.
            sendCustomEvent(getScrollX(), getScrollY(), getScrollX(), getScrollY(), "scrollend");
        }
    }

    @Override
    public void onScrollCancel() {}

    @Override
    public void onScrollStateChanged(int state) {
        if (!mEnableScrollTap) {
            if (state != 0) {
                onGestureRecognized();
            }
        } else {
            if (state == 1) {
                onGestureRecognized();
            }
        }
    }

    public int getScrollX() {
        // The horizontal offset comes from the inner horizontal scroll view, while the vertical
        // offset comes from the outer view.
        return mView.getHScrollView().getScrollX();
    }

    public int getScrollY() {
        return mView.getScrollY();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Horizontal position unchanged at 0 means vertical scrolling. Top is t == 0, and bottom
        // is reached when the child's height equals scrollY plus the viewport height.
        if (l == oldl && l == 0) {
            if (t == 0) {
                if (mEnableScrollTopUpperEvent) {
                    sendCustomEvent(l, t, oldl, oldt, "scrolltoupper");
                }
                // An edge hit returns even when its flag is off, so no plain scroll event is sent
                // there.
                return;
            }
            View child = mView.getChildAt(0);
            if (child != null && child.getMeasuredHeight() == getScrollY() + mView.getMeasuredHeight()) {
                if (mEnableScrollTopLowerEvent) {
                    sendCustomEvent(l, t, oldl, oldt, "scrolltolower");
                }
                return;
            }

        } else if (t == oldt && t == 0) {
            // Upper is reported at 0, or on leaving 0 for a positive l.
            if (l == 0 || (l > 0 && oldl == 0)) {
                if (mEnableScrollTopUpperEvent) {
                    sendCustomEvent(l, t, oldl, oldt, "scrolltoupper");
                }
                return;
            }
            if (mView.getHScrollView() != null) {
                View child = mView.getHScrollView().getChildAt(0);
                // The right end is l equal to content width minus viewport width. Unlike the
                // vertical case, this return depends on the flag, so with the flag off a plain
                // scroll event is sent instead.
                if (child != null && l == child.getMeasuredWidth() - mView.getMeasuredWidth()
                        && mEnableScrollTopLowerEvent) {
                    sendCustomEvent(l, t, oldl, oldt, "scrolltolower");
                    return;
                }
            }
        }
        if (mEnableScrollEvent) {
            sendCustomEvent(l, t, oldl, oldt, "scroll");
        }
    }

    @Override
    public void setEvents(Map<String, EventsListener> events) {
        super.setEvents(events);
        // A null map returns before the flags are cleared, so the previous gates stay in force.
        if (events == null) {
            return;
        }
        // These flags are cleared on each call so that listeners removed from the map stop
        // their events.
        mEnableScrollTopUpperEvent = mEnableScrollTopLowerEvent = mEnableScrollEvent = mEnableScrollEndEvent = mEnableContentSizeChangedEvent = false;

        if (events.containsKey("scrolltolower")) {
            mEnableScrollTopLowerEvent = true;
        }
        if (events.containsKey("scrolltoupper")) {
            mEnableScrollTopUpperEvent = true;
        }
        if (events.containsKey("scroll")) {
            mEnableScrollEvent = true;
        }
        if (events.containsKey("scrollend")) {
            mEnableScrollEndEvent = true;
        }
        if (events.containsKey("contentsizechanged")) {
            mEnableContentSizeChangedEvent = true;
        }
        // contentsizechanged is left out here because measure raises it without any scroll
        // listener.
        if (mEnableScrollTopLowerEvent || mEnableScrollTopUpperEvent || mEnableScrollEvent || mEnableScrollEndEvent) {
            mView.setOnScrollListener(this);
        }
    }

    public void invalidate() {
        mView.getLinearLayout().invalidate();
    }

    @Override
    public void setScrollLeft(int scrollLeft) {
    }

    @Override
    public void setScrollTap(boolean mEnableScrollTap) {
        this.mEnableScrollTap = mEnableScrollTap;
    }

    @Override
    public void setScrollTop(int scrollTop) {
    }

    @Override
    public void setScrollX(boolean mEnableScrollX) {
        // scroll-x and scroll-y write the same flag, so the last call wins; for example, scroll-x
        // true followed by scroll-y false still gives a horizontal view.
        this.mEnableScrollY = !mEnableScrollX;
        handleScrollDirection();
    }

    @Override
    public void setScrollY(boolean mEnableScrollY) {
        this.mEnableScrollY = mEnableScrollY;
        handleScrollDirection();
    }

    private void handleScrollDirection() {
        if (mEnableScrollY) {
            mView.setOrientation(LinearLayout.VERTICAL);
        } else {
            mView.setOrientation(LinearLayout.HORIZONTAL);
        }
    }

    @Override
    public void setLowerThreshole(int threshold) {}

    @Override
    public void setUpperThreshole(int threshold) {}

    @Override
    public void setScrollBarEnable(boolean scrollEnable) {
        try {
            // Failures are only logged, so the PropsSetter never sees them or wraps them.
            mView.setScrollBarEnable(scrollEnable);
        } catch (Exception e) {
            LLog.e("UIScrollView", e.getMessage());
        }
    }

    @Override
    public void sendCustomEvent(int l, int t, int oldl, int oldt, String eventName) {
        LynxScrollEvent event = LynxScrollEvent.createScrollEvent(this.getSign(), eventName);
        // Deltas are old minus new; scrolling from 100 to 150 gives -50. Content height is passed
        // before content width.
        event.setScrollParams(l, t, mView.getContentHeight(), mView.getContentWidth(), oldl - l, oldt - t);
        if (getLynxContext() != null) {
            getLynxContext().getEventEmitter().sendCustomEvent(event);
        }
    }

    public Rect getBoundRectForOverflow() {
        return null;
    }

    private void onContentSizeChanged(float scrollWidth, float scrollHeight) {
        if (mEnableContentSizeChangedEvent && DisplayMetricsHolder.getScreenDisplayMetrics() != null) {
            LynxDetailEvent event = new LynxDetailEvent(this.getSign(), "contentsizechanged");
            // Pixels are divided by screen density; for example, 900 px at density 3 is reported
            // as 300. Nothing is sent when the metrics are unavailable.
            event.addDetail("scrollWidth", scrollWidth / DisplayMetricsHolder.getScreenDisplayMetrics().density);
            event.addDetail("scrollHeight", scrollHeight / DisplayMetricsHolder.getScreenDisplayMetrics().density);
            if (getLynxContext() != null) {
                getLynxContext().getEventEmitter().sendCustomEvent(event);
            }
        }
    }
}

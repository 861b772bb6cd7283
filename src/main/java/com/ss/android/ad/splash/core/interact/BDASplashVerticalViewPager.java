/*
 * Turns a horizontal ViewPager into a vertical one. The page transformer moves pages along Y
 * instead of X, and touch coordinates are swapped between axes so the inherited horizontal drag
 * logic follows vertical swipes. Scrolling can be switched off, and an optional gesture detector
 * sees touches before the swap.
 */
package com.ss.android.ad.splash.core.interact;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class BDASplashVerticalViewPager extends ViewPager {

    private boolean scrollEnabled = true;
    private GestureDetector mGestureDetector;

    public BDASplashVerticalViewPager(Context context) {
        super(context);
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public static class VerticalPageTransformer implements ViewPager.PageTransformer {


        @Override
        public void transformPage(View view, float position) {
            // Pages more than one page away on either side are hidden. At position 0.5, a page is
            // shifted left by half its width, which cancels the pager's own horizontal offset, and
            // down by half its height.
            if (position < -1) {
                view.setAlpha(0);
            } else if (position <= 1) {
                view.setAlpha(1);
                view.setTranslationX(view.getWidth() * -position);
                float yPos = position * view.getHeight();
                view.setTranslationY(yPos);
            } else {
                view.setAlpha(0);
            }
        }
    }

    /**
     * Swaps the X and Y coordinates of your touch event
     */

    private MotionEvent swapAxes(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();

        // Rescales each axis onto the other and changes the event in place. On a 1080x1920 view,
        // (0, 960) becomes (540, 0), and a second call turns it back into (0, 960).
        float newX = event.getY() / height * width;
        float newY = event.getX() / width * height;

        event.setLocation(newX, newY);

        return event;
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = false;
        // Any Throwable raised during dispatch is dropped, and the touch is reported as not
        // handled.
        try{
            result = super.dispatchTouchEvent(event);
        }catch (Throwable e){
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            boolean intercepted = super.onInterceptTouchEvent(swapAxes(ev));
            swapAxes(ev); // return touch coordinates to original reference frame for any child views
            return intercepted;
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            if (mGestureDetector != null) {
                mGestureDetector.onTouchEvent(ev);
            }
            return super.onTouchEvent(swapAxes(ev));
        } else {
            return false;
        }
    }

    public void setEnableScroll(boolean enableScroll) {
        scrollEnabled = enableScroll;
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        mGestureDetector = gestureDetector;
    }
}

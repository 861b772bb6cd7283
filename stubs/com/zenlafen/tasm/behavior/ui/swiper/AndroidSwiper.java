// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): the pager of <swiper>: pages, autoplay, circular wrap and indicator dots.
package com.zenlafen.tasm.behavior.ui.swiper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenlafen.tasm.behavior.ui.LynxUI;
import com.zenlafen.tasm.utils.PixelUtils;

import java.util.ArrayList;
import java.util.List;

public class AndroidSwiper extends ViewPager {
    private final List<View> mPages = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable mNext = this::next;
    private boolean mAutoPlay;
    private boolean mStarted;
    private boolean mLoop;
    private boolean mDots;
    private int mInterval = 5000;
    private int mDuration = 500;
    private int mDotColor = Color.argb(77, 0, 0, 0);
    private int mDotActiveColor = Color.BLACK;

    final class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = mPages.get(position);
            if (page.getParent() == null) {
                container.addView(page);
            }
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            int index = mPages.indexOf(object);
            return index < 0 ? POSITION_NONE : index;
        }
    }

    public AndroidSwiper(Context context) {
        super(context);
        setAdapter(new Adapter());
        setWillNotDraw(false);
    }

    public void appendChild(int index, LynxUI child) {
        mPages.add(Math.min(index, mPages.size()), child.getView());
        getAdapter().notifyDataSetChanged();
    }

    public void removeChild(LynxUI child) {
        mPages.remove(child.getView());
        getAdapter().notifyDataSetChanged();
    }

    private void next() {
        if (!mStarted || mPages.isEmpty()) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= mPages.size()) {
            if (!mLoop) {
                stop();
                return;
            }
            next = 0;
        }
        setCurrentItem(next, true);
        mHandler.postDelayed(mNext, mInterval);
    }

    public boolean isAutoPlay() {
        return mAutoPlay;
    }

    public boolean isStart() {
        return mStarted;
    }

    public void start() {
        mHandler.removeCallbacks(mNext);
        mStarted = true;
        mHandler.postDelayed(mNext, mInterval);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mNext);
    }

    public void setAutoPlayEnable(boolean enable) {
        mAutoPlay = enable;
        if (enable && !mPages.isEmpty()) {
            start();
        } else if (!enable) {
            stop();
        }
    }

    public void setLoopEnable(boolean enable) {
        mLoop = enable;
    }

    public void setInterval(int interval) {
        mInterval = interval;
        if (mStarted) {
            start();
        }
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public int getDuration() {
        return mDuration;
    }

    public void enableIndicatorDots(boolean enable) {
        mDots = enable;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        mDotColor = color;
        invalidate();
    }

    public void setIndicatorActiveColor(int color) {
        mDotActiveColor = color;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mDots || mPages.isEmpty()) {
            return;
        }
        float r = PixelUtils.dipToPx(3);
        float gap = PixelUtils.dipToPx(10);
        float startX = getScrollX() + getWidth() / 2f - gap * (mPages.size() - 1) / 2f;
        float y = getHeight() - PixelUtils.dipToPx(10);
        for (int i = 0; i < mPages.size(); i++) {
            mDotPaint.setColor(i == getCurrentItem() ? mDotActiveColor : mDotColor);
            canvas.drawCircle(startX + gap * i, y, r, mDotPaint);
        }
    }
}

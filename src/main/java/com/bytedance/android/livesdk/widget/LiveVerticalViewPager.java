package com.bytedance.android.livesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Pages vertically between live rooms; after a swipe the page settles by following its scroller.
 */
public class LiveVerticalViewPager extends FrameLayout {
    final Scroller scroller;

    public LiveVerticalViewPager(Context context) {
        this(context, null);
    }

    public LiveVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    /** Settles on the given page, polling the scroller about once a frame until it is idle. */
    public void settleToPage(int page, int durationMs) {
        int dy = page * getHeight() - getScrollY();
        scroller.startScroll(getScrollX(), getScrollY(), 0, dy, durationMs);
        Observable.interval(16, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .doOnNext(tick -> scroller.computeScrollOffset())
                .subscribe(new LiveVerticalViewPager$5(this));
    }
}

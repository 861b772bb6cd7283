/*
 * Settles a vertical pager onto a page by animating a Scroller and copying its position into the
 * view's scroll on the main thread. settleToPage starts the scroller and subscribes a
 * SettleObserver to a 16 ms interval; each tick first advances the scroller, then the observer
 * scrolls the view to the scroller's current point. The scroller field is the state both sides
 * share. Polling stops once the view has matched the scroller's Y on two ticks.
 */
package com.bytedance.android.livesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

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
        // Distance from the current scroll to the page's top, e.g. page 2, height 1000, scrollY
        // 1500 gives dy 500, ending at 2000.
        int dy = page * getHeight() - getScrollY();
        scroller.startScroll(getScrollX(), getScrollY(), 0, dy, durationMs);
        // computeScrollOffset runs in doOnNext, so the scroller has advanced before onNext reads
        // its position.
        Observable.interval(16, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .doOnNext(tick -> scroller.computeScrollOffset())
                .subscribe(new SettleObserver(this));
    }

    public static final class SettleObserver implements Observer<Long> {
        public static ChangeQuickRedirect quickRedirect;
        Disposable disposable;
        /**
         * Ticks on which the view already matched the scroller; it is never reset, so the two
         * ticks need not be consecutive.
         */
        int remainingTicks = 2;
        final LiveVerticalViewPager viewPager;

        @Override // io.reactivex.Observer
        public final void onNext(Long tick) {
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (!PatchProxy.proxy(new Object[]{tick}, this, changeQuickRedirect, false, 39804).isSupported) {
                // Once the scroller stops moving for enough ticks, stop polling.
                if (this.viewPager.scroller.getCurrY() == this.viewPager.getScrollY()) {
                    this.remainingTicks--;
                    Disposable disposable = this.disposable;
                    // The disposable arrives in onSubscribe; while it is null, polling goes on.
                    if (disposable != null && !disposable.isDisposed() && this.remainingTicks <= 0) {
                        this.disposable.dispose();
                        return;
                    }
                    return;
                }
                LiveVerticalViewPager liveVerticalViewPager = this.viewPager;
                // Moves the view to the scroller's point, so the next tick compares equal unless
                // the scroller moved on.
                liveVerticalViewPager.scrollTo(liveVerticalViewPager.scroller.getCurrX(), this.viewPager.scroller.getCurrY());
            }
        }

        public final void onError(Throwable error) {
        }

        SettleObserver(LiveVerticalViewPager liveVerticalViewPager) {
            this.viewPager = liveVerticalViewPager;
        }

        public final void onSubscribe(Disposable disposable) {
            this.disposable = disposable;
        }

        public final void onComplete() {
        }
    }
}

package com.bytedance.android.livesdk.widget;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class LiveVerticalViewPager$5 implements Observer<Long> {
    public static ChangeQuickRedirect quickRedirect;
    Disposable disposable;
    /**
     * Idle ticks needed before polling stops. The count is never reset, so the idle ticks need not
     * be consecutive.
     */
    int remainingTicks = 2;
    final LiveVerticalViewPager viewPager;

    @Override // io.reactivex.Observer
    public final void onNext(Long l) {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (!PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 39804).isSupported) {
            // Once the scroller stops moving for enough ticks, stop polling.
            if (this.viewPager.scroller.getCurrY() == this.viewPager.getScrollY()) {
                this.remainingTicks--;
                Disposable disposable = this.disposable;
                // If onSubscribe has not yet supplied the disposable, the count keeps falling and
                // a later idle tick disposes.
                if (disposable != null && !disposable.isDisposed() && this.remainingTicks <= 0) {
                    this.disposable.dispose();
                    return;
                }
                return;
            }
            LiveVerticalViewPager liveVerticalViewPager = this.viewPager;
            // While the scroller is still moving, its position is copied onto the view.
            liveVerticalViewPager.scrollTo(liveVerticalViewPager.scroller.getCurrX(), this.viewPager.scroller.getCurrY());
        }
    }

    /**
     * Errors are ignored.
     */
    public final void onError(Throwable th) {
    }

    LiveVerticalViewPager$5(LiveVerticalViewPager liveVerticalViewPager) {
        this.viewPager = liveVerticalViewPager;
    }

    public final void onSubscribe(Disposable disposable) {
        this.disposable = disposable;
    }

    public final void onComplete() {
    }
}

/*
 * Final-field value object for one splash outcome: which ad, whether it was shown and whether it
 * was skipped.
 */
package com.ss.android.ad.splash.result;

/**
 * 一次开屏的结果。
 */
public final class SplashResult {
    public final long adId;
    public final boolean shown;
    public final boolean skipped;

    public SplashResult(long adId, boolean shown, boolean skipped) {
        this.adId = adId;
        this.shown = shown;
        this.skipped = skipped;
    }
}

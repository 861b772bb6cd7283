/*
 * Holds a single countdown for the whole app. startCountDown cancels any running timer, then
 * starts a CountDownTimer that ticks once a second and writes the milliseconds left into
 * remainTime. When the countdown finishes, remainTime becomes 0 and the timer reference is
 * dropped. isCounting reports whether a timer is held, and getRemainTime returns the value from
 * the last tick.
 */
package com.ss.android.ugc.aweme.ug.timer;

import android.os.CountDownTimer;
import android.os.Looper;

/**
 * The reward countdown of the earn-by-watching project: one countdown for the app, restarted by
 * each startCountDown and ended by stopCountDown.
 */
public class UgTimerManager {
    private static final UgTimerManager INSTANCE = new UgTimerManager();

    private CountDownTimer timer;
    private long remainTime;

    public static UgTimerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void startCountDown(long millis) {
        // Cancel the old timer before replacing it, so two countdowns never write remainTime at
        // once.
        stopCountDown();
        remainTime = millis;
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainTime = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                remainTime = 0;
                // Dropping the reference is what makes isCounting return false after a natural
                // finish.
                timer = null;
            }
        };
        timer.start();
    }

    public synchronized void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public synchronized boolean isCounting() {
        return timer != null;
    }

    public synchronized long getRemainTime() {
        return remainTime;
    }
}

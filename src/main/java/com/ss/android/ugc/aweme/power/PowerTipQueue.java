/*
 * Shows queued popup tips one after another, driving each step through messages handled on the
 * main looper. enqueue adds a tip and, when nothing is showing, posts a processing message.
 * processQueue drops disabled tips at the head and posts a show message for the first tip that is
 * not yet shown. The show handler attaches the tip, slides it in and schedules a timed hide after
 * its display duration. hideTip animates the tip out, removes it from the queue, clears busy and
 * posts processing again, which pulls in the next tip; the busy flag and the queue head together
 * record which tip is current.
 */
package com.ss.android.ugc.aweme.power;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.Animator.AnimatorListener;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Built on the main looper, so handleMessage and everything it calls run on the main thread.
 */
public final class PowerTipQueue extends Handler {
    /**
     * enqueue refuses a tip only when the queue already holds more than this many, so with the
     * default 5 a sixth tip is still accepted (size 5 is not greater than 5) and a seventh is
     * refused.
     */
    public int maxQueueSize = 5;
    /**
     * The head is the tip on screen or the next one to show; it stays queued while visible and
     * leaves when its hide starts or it is dismissed.
     */
    private final Queue<PowerTipView> pendingTips = new ConcurrentLinkedQueue<>();
    public static ChangeQuickRedirect patchRedirect;
    private static PowerTipQueue instance;
    /**
     * True from the show message until a hide finishes; while it is set, enqueue adds tips without
     * posting a processing message.
     */
    public boolean busy;

    public static PowerTipQueue getInstance() {
        // Lazily creates the single instance bound to the main looper; the class lock keeps two
        // threads from creating separate instances.
        synchronized (PowerTipQueue.class) {
            // When a PatchProxy call reports isSupported, its result replaces the rest of the
            // method body; most methods here open with this check.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 154816);
            if (proxyResult.isSupported) {
                return (PowerTipQueue) proxyResult.result;
            }
            PowerTipQueue result = instance;
            if (result != null) {
                return result;
            }
            result = new PowerTipQueue(Looper.getMainLooper());
            instance = result;
            return result;
        }
    }

    private PowerTipQueue(Looper looper) {
        super(looper);
    }

    private void processQueue() {
        // Loops only to skip disabled tips: each is dismissed and removed, then the new head is
        // examined.
        while (true) {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 154815).isSupported) {
                return;
            } else if (!pendingTips.isEmpty()) {
                PowerTipView tip = pendingTips.peek();
                if (tip != null && tip.isDisabled()) {
                    tip.dismiss();
                    pendingTips.poll();
                } else {
                    // Only the head is ever sent for showing, and it stays queued until hideTip
                    // removes it; a head already on screen ends the loop with no message, so it is
                    // not shown twice.
                    if (tip != null && !tip.isContentShown()) {
                        Message message = Message.obtain();
                        message.what = 291;
                        message.obj = tip;
                        this.sendMessage(message);
                        return;
                    }
                    return;
                }
            } else {
                return;
            }
        }
    }

    public final void enqueue(PowerTipView tip) {
        if (PatchProxy.proxy(new Object[]{tip}, this, patchRedirect, false, 154818).isSupported) {
            return;
        }
        // A tip already in the queue is ignored, so showing the same tip twice does not queue it
        // twice.
        if (!pendingTips.contains(tip)) {
            if (pendingTips.size() > maxQueueSize) {
                return;
            }
            pendingTips.offer(tip);

            // While a tip is on screen no message is needed, because finishing its hide posts
            // processing, which picks up this tip.
            if (!busy) {
                this.sendEmptyMessage(1929);
            }
        }
    }

    /**
     * Reached from the timed hide message and from an upward swipe. A shown tip that is still
     * queued slides out and is dismissed when the animation ends. A shown tip that is no longer
     * queued only unblocks the queue. Any other tip is dismissed and removed at once.
     */
    public final void hideTip(final PowerTipView tip) {
        if (PatchProxy.proxy(new Object[]{tip}, this, patchRedirect, false, 154812).isSupported) {
            return;
        }

        if (tip.isContentShown() && !tip.isDisabled()) {
            if (!pendingTips.contains(tip)) {
                busy = false;
                // Drops pending timed hides so that none fires later for a tip that has already
                // been handled.
                this.removeMessages(1110);
                this.sendEmptyMessage(1929);
                return;
            }
            AnimatorSet set = tip.getHideAnimator();
            set.addListener(new AnimatorListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void onAnimationEnd(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 154811).isSupported) {
                        return;
                    }
                    tip.animating = false;
                    tip.dismiss();
                    busy = false;
                    // A swipe can end the tip before its timer; removing every pending 1110
                    // message stops that timer from calling hideTip again.
                    PowerTipQueue.this.removeMessages(1110);
                    sendEmptyMessage(1929);
                }

                @Override
                public final void onAnimationCancel(Animator animation) {
                }

                @Override
                public final void onAnimationRepeat(Animator animation) {
                }

                @Override
                public final void onAnimationStart(Animator animation) {
                    tip.animating = true;
                }
            });
            set.start();
            // poll removes the head, which is this tip when it reached the screen through
            // processQueue; the tip leaves the queue at once while its animation is still running.
            pendingTips.poll();
            return;
        }

        tip.dismiss();
        busy = false;
        // Removed by element rather than by polling the head, since a tip that never showed may
        // sit anywhere in the queue.
        pendingTips.remove(tip);
        this.sendEmptyMessage(1929);

    }

    /**
     * Dispatches on what: 291 shows the tip in obj, 1110 hides it, and 1929 processes the queue;
     * 1929 messages carry no obj, so tip is null in that case.
     */
    public final void handleMessage(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 154817).isSupported) {
            return;
        }
        final PowerTipView tip = (PowerTipView) msg.obj;
        switch (msg.what) {
            case 291: {
                if (PatchProxy.proxy(new Object[]{tip}, this, patchRedirect, false, 154813).isSupported) {
                    return;
                }
                // Guards against a repeated show message for a tip that is already on screen.
                if (tip.isContentShown()) {
                    return;
                }
                tip.addToWindow();
                busy = true;
                AnimatorSet showAnimator;
                // The show animator is built once per tip. It slides the container down from
                // translationDistance above its place while fading it in over 320 ms, the reverse
                // of getHideAnimator.
                PatchProxyResult animatorResult = PatchProxy.proxy(new Object[0], tip, PowerTipView.patchRedirect, false, 154797);
                if (animatorResult.isSupported) {
                    showAnimator = (AnimatorSet) animatorResult.result;
                } else {
                    if (tip.showAnimator == null) {
                        tip.showAnimator = new AnimatorSet();
                        tip.showAnimator.playTogether(
                                ObjectAnimator.ofFloat(tip.container, "translationY", -tip.translationDistance, 0),
                                ObjectAnimator.ofFloat(tip.container, "alpha", 0, 1)
                        );
                        tip.showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                        tip.showAnimator.setDuration(320L);
                    }
                    showAnimator = tip.showAnimator;
                }

                showAnimator.start();
                // Schedules the timed hide. With the default displayDuration of 2500 ms, the tip
                // starts hiding 2.5 s after its show animation starts.
                Message hideThisMessage = Message.obtain();
                hideThisMessage.what = 1110;
                hideThisMessage.obj = tip;
                this.sendMessageDelayed(hideThisMessage, tip.displayDuration);
                return;
            }
            case 1110: {
                hideTip(tip);
                return;
            }
            case 1929: {
                processQueue();
                return;
            }
        }

    }
}

/*
 * Floats images up this FrameLayout in a repeating loop. Each spawn takes a parked or new
 * ImageView, gives it one of two drawables in turn, and starts a ValueAnimator whose
 * FloatUpdateListener moves, fades, scales and rotates it; at the end the view is parked again for
 * reuse. Unless PerformanceMonitor skips it, start2 sets a 3000 ms flight and an 800 ms interval
 * and posts spawnRunnable on a main-looper Handler, and each run reposts itself. Flight endpoints
 * come from the size and layout direction cached in onMeasure, so spawns need a measure pass first
 * to get non-zero geometry. intervalMillis doubles as the run flag: stop and reset set it to 0,
 * clear the Handler and send every in-flight child through recycleView.
 */
package com.ss.android.ugc.aweme.feed.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.ies.uikit.base.AbsActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.performance.PerformanceCallback;
import com.ss.android.ugc.aweme.performance.PerformanceMonitor;
import com.ss.android.ugc.aweme.feed.ui.PeriscopeController;
import com.ss.android.ugc.aweme.utils.BezierEvaluator;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;

/**
 * Implements the PeriscopeController calls start2, stop and reset. Most methods here first call
 * PatchProxy.proxy and skip their own body when its result reports isSupported.
 */
public class PeriscopeLayout extends FrameLayout implements PeriscopeController {
    /**
     * Static hook handed to the PatchProxy.proxy checks made by this class's methods and by the
     * spawn runnable's inner steps.
     */
    public static ChangeQuickRedirect patchRedirect;
    private final float startScale;
    FrameLayout.LayoutParams itemLayoutParams;
    /**
     * FIFO of ImageViews handed back by recycleView. A spawn polls from it before creating a view,
     * so the child count only rises when the queue is empty.
     */
    Queue<ImageView> recycledViews;
    /**
     * The two images that spawns alternate between, selected by drawableIndex and filled in by
     * init.
     */
    Drawable[] drawables;
    /**
     * Intrinsic height of the first drawable. It sizes every spawned view through itemLayoutParams
     * and lifts the start point and first path point off the bottom edge.
     */
    int drawableHeight;
    int drawableWidth;
    /**
     * Pause between spawns in milliseconds, and also the run flag: 0 makes the spawn runnable
     * return without reposting, which is how stopLoop ends the loop.
     */
    int intervalMillis;
    /**
     * Flight time given to each new animator; start2's callback sets it to 3000.
     */
    public int durationMillis;
    /**
     * Bound to the main looper, so spawnRunnable and its reposts run on the UI thread, where
     * children can be added and animators started.
     */
    public Handler handler;
    public Random random;
    /**
     * Size recorded by onMeasure. The spawn path reads these instead of the live size, so both
     * stay 0 until the first measure pass.
     */
    int measuredHeight;
    int measuredWidth;
    boolean isRtl;
    private final int startSizeDp;
    private final int endOffsetDp;
    // Spawns one floating item and schedules the next one
    Runnable spawnRunnable;
    /**
     * Spawn counter, used modulo 2 to pick a drawable. Neither stop nor reset clears it.
     */
    int drawableIndex;

    /**
     * All four constructors set the same constants, build the same kind of spawnRunnable bound to
     * this instance, and call init last, so recycledViews and drawables are null until init has
     * run.
     */
    public PeriscopeLayout(Context context) {
        super(context);
        this.random = new Random();
        this.startScale = 0.3f;
        this.startSizeDp = 48;
        this.endOffsetDp = 51;
        this.handler = new Handler(Looper.getMainLooper());
        this.spawnRunnable = new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            // A patched run returns at once. Otherwise the run checks the host, spawns one flight
            // unless that step is patched, and reposts itself after intervalMillis.
            @Override
            public final void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 107376).isSupported) {
                    return;
                }
                PeriscopeLayout periscopeLayout = PeriscopeLayout.this;
                // The host counts as valid only when the context is an AbsActivity whose
                // isViewValid returns true. Any other context gives false, and then this run
                // neither spawns nor reposts, so the loop ends silently.
                PatchProxyResult validResult = PatchProxy.proxy(new Object[0], periscopeLayout, PeriscopeLayout.patchRedirect, false, 107379);
                boolean viewValid;
                if (validResult.isSupported) {
                    viewValid = (Boolean) validResult.result;
                } else {
                    Context context = periscopeLayout.getContext();
                    viewValid = context instanceof AbsActivity ? ((AbsActivity) context).isViewValid() : false;
                }
                if (viewValid) {
                    // A zero interval means stop or reset ran. Returning here also skips the
                    // repost at the bottom, so the loop does not continue.
                    if (PeriscopeLayout.this.intervalMillis == 0) {
                        return;
                    }
                    // When this spawn step is not patched, a view is picked, given a drawable and
                    // sent on a new flight. The repost below happens in both cases.
                    if (!PatchProxy.proxy(new Object[0], periscopeLayout, PeriscopeLayout.patchRedirect, false, 107383).isSupported) {
                        PatchProxyResult viewResult = PatchProxy.proxy(new Object[0], periscopeLayout, PeriscopeLayout.patchRedirect, false, 107388);
                        ImageView imageView;
                        if (viewResult.isSupported) {
                            imageView = (ImageView) viewResult.result;
                        } else if (periscopeLayout.recycledViews.isEmpty()) {
                            imageView = new ImageView(periscopeLayout.getContext());
                            imageView.setLayoutParams(periscopeLayout.itemLayoutParams);
                            periscopeLayout.addView(imageView);
                        } else {
                            imageView = periscopeLayout.recycledViews.poll();
                        }
                        // The post-increment alternates images: counts 0, 1, 2 and 3 pick
                        // drawables[0], [1], [0] and [1].
                        Drawable[] drawableArr = periscopeLayout.drawables;
                        int index = periscopeLayout.drawableIndex;
                        periscopeLayout.drawableIndex = index + 1;
                        imageView.setImageDrawable(drawableArr[index % 2]);
                        PatchProxyResult animatorResult = PatchProxy.proxy(new Object[]{imageView}, periscopeLayout, PeriscopeLayout.patchRedirect, false, 107386);
                        ValueAnimator animator;
                        if (animatorResult.isSupported) {
                            animator = (ValueAnimator) animatorResult.result;
                        } else {
                            // The 48 and 20 passed to dip2Px set the x of the two points handed to
                            // BezierEvaluator in left-to-right layouts. margin is used only by the
                            // RTL branches for the mirrored points, start x and end x.
                            float startX = UIUtils.dip2Px(periscopeLayout.getContext(), 48.0f);
                            float controlX = UIUtils.dip2Px(periscopeLayout.getContext(), 20.0f);
                            float margin = UIUtils.dip2Px(periscopeLayout.getContext(), 20.0f);
                            float firstControlX = startX;
                            float secondControlX = controlX;
                            // Mirroring measures the same offsets from the right edge. With
                            // measuredWidth 1080, and dip2Px giving 144 for 48 and 60 for 20, the
                            // points move to x 1080-144-60 = 876 and 1080-60-60 = 960.
                            if (periscopeLayout.isRtl) {
                                firstControlX = periscopeLayout.measuredWidth - startX - margin;
                                secondControlX = periscopeLayout.measuredWidth - controlX - margin;
                            }
                            // The first point sits dip2Px(8) above the y where a bottom-resting
                            // view's top would be; the second sits dip2Px(51) below the top.
                            // ValueAnimator.ofObject hands the start and end points below, plus
                            // each frame's fraction, to this evaluator.
                            BezierEvaluator bezierEvaluator = new BezierEvaluator(new PointF(firstControlX,
                                    periscopeLayout.measuredHeight - periscopeLayout.drawableHeight - UIUtils.dip2Px(periscopeLayout.getContext(), 8.0f)),
                                    new PointF(secondControlX, UIUtils.dip2Px(periscopeLayout.getContext(), 51.0f)));
                            // Left-to-right flights start flush with the right edge: measuredWidth
                            // 1080 and drawableWidth 120 give x 960. RTL flights start at
                            // drawableWidth minus margin on the left.
                            float startPointX;
                            if (periscopeLayout.isRtl) {
                                startPointX = periscopeLayout.drawableWidth - margin;
                            } else {
                                startPointX = periscopeLayout.measuredWidth - periscopeLayout.drawableWidth;
                            }
                            // Start y places the view so its bottom sits dip2Px(2) above the
                            // layout's bottom. measuredHeight 600 and drawableHeight 120 give 480
                            // minus that offset.
                            PointF startPoint = new PointF(startPointX,
                                    periscopeLayout.measuredHeight - periscopeLayout.drawableHeight - UIUtils.dip2Px(periscopeLayout.getContext(), 2.0f));
                            // nextInt(30) + 12 yields 12 to 41. Each flight therefore ends at a
                            // random dip2Px of that value from the left, or from the right edge
                            // minus margin in RTL, and end y 0 is the layout's top.
                            float endPointX;
                            if (periscopeLayout.isRtl) {
                                endPointX = periscopeLayout.measuredWidth - margin
                                        - UIUtils.dip2Px(periscopeLayout.getContext(), periscopeLayout.random.nextInt(30) + 12);
                            } else {
                                endPointX = UIUtils.dip2Px(periscopeLayout.getContext(), periscopeLayout.random.nextInt(30) + 12);
                            }
                            animator = ValueAnimator.ofObject(bezierEvaluator, startPoint, new PointF(endPointX, 0.0f));
                            // Each listener draws its own rotation signs when built, so
                            // consecutive flights can swing different ways.
                            FloatUpdateListener floatUpdateListener = periscopeLayout.new FloatUpdateListener(imageView);
                            animator.addUpdateListener(floatUpdateListener);
                            animator.setTarget(imageView);
                            // The keyed tag lets recycleView find this listener later and clear
                            // its view reference.
                            imageView.setTag(2131174933, floatUpdateListener);
                            // Duration is read per spawn, so a new durationMillis affects only
                            // later flights.
                            animator.setDuration((long) periscopeLayout.durationMillis);
                        }
                        // The plain tag holding the animator marks the view as in flight.
                        // recycleView and the listener both do nothing for a view whose tag is
                        // null.
                        imageView.setTag(animator);
                        animator.start();
                    }
                    // Reposting at the end keeps the loop going until intervalMillis is 0, the
                    // host check fails, or the handler's queue is cleared.
                    if (PeriscopeLayout.this.handler != null) {
                        PeriscopeLayout.this.handler.postDelayed(this, (long) PeriscopeLayout.this.intervalMillis);
                    }
                }
            }
        };
        this.drawableIndex = 0;
        init();
    }

    /**
     * Inflation-time constructor. The attributes go only to FrameLayout; the field set-up,
     * spawnRunnable and init call match the single-argument constructor.
     */
    public PeriscopeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.random = new Random();
        this.startScale = 0.3f;
        this.startSizeDp = 48;
        this.endOffsetDp = 51;
        this.handler = new Handler(Looper.getMainLooper());
        this.spawnRunnable = new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 107376).isSupported) {
                    return;
                }
                PeriscopeLayout periscopeLayout = PeriscopeLayout.this;
                // The host check repeats on every run, so the loop stops by itself once the
                // activity reports its view invalid, even while intervalMillis is non-zero.
                PatchProxyResult validResult = PatchProxy.proxy(new Object[0], periscopeLayout, PeriscopeLayout.patchRedirect, false, 107379);
                boolean viewValid;
                if (validResult.isSupported) {
                    viewValid = (Boolean) validResult.result;
                } else {
                    Context context = periscopeLayout.getContext();
                    viewValid = context instanceof AbsActivity ? ((AbsActivity) context).isViewValid() : false;
                }
                if (viewValid) {
                    if (PeriscopeLayout.this.intervalMillis == 0) {
                        return;
                    }
                    if (!PatchProxy.proxy(new Object[0], periscopeLayout, PeriscopeLayout.patchRedirect, false, 107383).isSupported) {
                        PatchProxyResult viewResult = PatchProxy.proxy(new Object[0], periscopeLayout, PeriscopeLayout.patchRedirect, false, 107388);
                        ImageView imageView;
                        if (viewResult.isSupported) {
                            imageView = (ImageView) viewResult.result;
                        } else if (periscopeLayout.recycledViews.isEmpty()) {
                            imageView = new ImageView(periscopeLayout.getContext());
                            imageView.setLayoutParams(periscopeLayout.itemLayoutParams);
                            periscopeLayout.addView(imageView);
                        } else {
                            imageView = periscopeLayout.recycledViews.poll();
                        }
                        Drawable[] drawableArr = periscopeLayout.drawables;
                        int index = periscopeLayout.drawableIndex;
                        periscopeLayout.drawableIndex = index + 1;
                        // Trace: with drawableIndex 5 the view gets drawables[1] and the counter
                        // moves to 6.
                        imageView.setImageDrawable(drawableArr[index % 2]);
                        PatchProxyResult animatorResult = PatchProxy.proxy(new Object[]{imageView}, periscopeLayout, PeriscopeLayout.patchRedirect, false, 107386);
                        ValueAnimator animator;
                        if (animatorResult.isSupported) {
                            animator = (ValueAnimator) animatorResult.result;
                        } else {
                            float startX = UIUtils.dip2Px(periscopeLayout.getContext(), 48.0f);
                            float controlX = UIUtils.dip2Px(periscopeLayout.getContext(), 20.0f);
                            float margin = UIUtils.dip2Px(periscopeLayout.getContext(), 20.0f);
                            float firstControlX = startX;
                            float secondControlX = controlX;
                            if (periscopeLayout.isRtl) {
                                firstControlX = periscopeLayout.measuredWidth - startX - margin;
                                secondControlX = periscopeLayout.measuredWidth - controlX - margin;
                            }
                            BezierEvaluator bezierEvaluator = new BezierEvaluator(new PointF(firstControlX,
                                    periscopeLayout.measuredHeight - periscopeLayout.drawableHeight - UIUtils.dip2Px(periscopeLayout.getContext(), 8.0f)),
                                    new PointF(secondControlX, UIUtils.dip2Px(periscopeLayout.getContext(), 51.0f)));
                            float startPointX;
                            if (periscopeLayout.isRtl) {
                                startPointX = periscopeLayout.drawableWidth - margin;
                            } else {
                                // Left-to-right trace with measuredWidth 720 and drawableWidth 90:
                                // the start x is 630 and the end x is dip2Px of 12 to 41, so
                                // flights drift leftward as they rise.
                                startPointX = periscopeLayout.measuredWidth - periscopeLayout.drawableWidth;
                            }
                            PointF startPoint = new PointF(startPointX,
                                    periscopeLayout.measuredHeight - periscopeLayout.drawableHeight - UIUtils.dip2Px(periscopeLayout.getContext(), 2.0f));
                            float endPointX;
                            if (periscopeLayout.isRtl) {
                                endPointX = periscopeLayout.measuredWidth - margin
                                        - UIUtils.dip2Px(periscopeLayout.getContext(), periscopeLayout.random.nextInt(30) + 12);
                            } else {
                                endPointX = UIUtils.dip2Px(periscopeLayout.getContext(), periscopeLayout.random.nextInt(30) + 12);
                            }
                            // Each spawn builds a fresh animator. The one a reused view had before
                            // was cancelled and stripped of listeners in recycleView.
                            animator = ValueAnimator.ofObject(bezierEvaluator, startPoint, new PointF(endPointX, 0.0f));
                            FloatUpdateListener floatUpdateListener = periscopeLayout.new FloatUpdateListener(imageView);
                            animator.addUpdateListener(floatUpdateListener);
                            animator.setTarget(imageView);
                            imageView.setTag(2131174933, floatUpdateListener);
                            animator.setDuration((long) periscopeLayout.durationMillis);
                        }
                        imageView.setTag(animator);
                        animator.start();
                    }
                    if (PeriscopeLayout.this.handler != null) {
                        PeriscopeLayout.this.handler.postDelayed(this, (long) PeriscopeLayout.this.intervalMillis);
                    }
                }
            }
        };
        this.drawableIndex = 0;
        init();
    }

    /**
     * Style-attribute constructor. Apart from the super call it repeats the same field set-up,
     * spawnRunnable and final init call.
     */
    public PeriscopeLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.random = new Random();
        this.startScale = 0.3f;
        this.startSizeDp = 48;
        this.endOffsetDp = 51;
        this.handler = new Handler(Looper.getMainLooper());
        this.spawnRunnable = new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 107376).isSupported) {
                    return;
                }
                PeriscopeLayout periscopeLayout = PeriscopeLayout.this;
                PatchProxyResult validResult = PatchProxy.proxy(new Object[0], periscopeLayout, PeriscopeLayout.patchRedirect, false, 107379);
                boolean viewValid;
                if (validResult.isSupported) {
                    viewValid = (Boolean) validResult.result;
                } else {
                    Context context = periscopeLayout.getContext();
                    viewValid = context instanceof AbsActivity ? ((AbsActivity) context).isViewValid() : false;
                }
                if (viewValid) {
                    if (PeriscopeLayout.this.intervalMillis == 0) {
                        return;
                    }
                    if (!PatchProxy.proxy(new Object[0], periscopeLayout, PeriscopeLayout.patchRedirect, false, 107383).isSupported) {
                        PatchProxyResult viewResult = PatchProxy.proxy(new Object[0], periscopeLayout, PeriscopeLayout.patchRedirect, false, 107388);
                        ImageView imageView;
                        if (viewResult.isSupported) {
                            imageView = (ImageView) viewResult.result;
                        } else if (periscopeLayout.recycledViews.isEmpty()) {
                            imageView = new ImageView(periscopeLayout.getContext());
                            imageView.setLayoutParams(periscopeLayout.itemLayoutParams);
                            periscopeLayout.addView(imageView);
                        } else {
                            imageView = periscopeLayout.recycledViews.poll();
                        }
                        Drawable[] drawableArr = periscopeLayout.drawables;
                        int index = periscopeLayout.drawableIndex;
                        periscopeLayout.drawableIndex = index + 1;
                        // The modulo keeps reads inside the two slots that init fills.
                        imageView.setImageDrawable(drawableArr[index % 2]);
                        PatchProxyResult animatorResult = PatchProxy.proxy(new Object[]{imageView}, periscopeLayout, PeriscopeLayout.patchRedirect, false, 107386);
                        ValueAnimator animator;
                        if (animatorResult.isSupported) {
                            animator = (ValueAnimator) animatorResult.result;
                        } else {
                            float startX = UIUtils.dip2Px(periscopeLayout.getContext(), 48.0f);
                            float controlX = UIUtils.dip2Px(periscopeLayout.getContext(), 20.0f);
                            float margin = UIUtils.dip2Px(periscopeLayout.getContext(), 20.0f);
                            float firstControlX = startX;
                            float secondControlX = controlX;
                            if (periscopeLayout.isRtl) {
                                firstControlX = periscopeLayout.measuredWidth - startX - margin;
                                secondControlX = periscopeLayout.measuredWidth - controlX - margin;
                            }
                            BezierEvaluator bezierEvaluator = new BezierEvaluator(new PointF(firstControlX,
                                    periscopeLayout.measuredHeight - periscopeLayout.drawableHeight - UIUtils.dip2Px(periscopeLayout.getContext(), 8.0f)),
                                    new PointF(secondControlX, UIUtils.dip2Px(periscopeLayout.getContext(), 51.0f)));
                            float startPointX;
                            if (periscopeLayout.isRtl) {
                                startPointX = periscopeLayout.drawableWidth - margin;
                            } else {
                                startPointX = periscopeLayout.measuredWidth - periscopeLayout.drawableWidth;
                            }
                            // Height trace: measuredHeight 800 and drawableHeight 100 put the
                            // start top at 700 minus dip2Px(2) and the first path point at 700
                            // minus dip2Px(8).
                            PointF startPoint = new PointF(startPointX,
                                    periscopeLayout.measuredHeight - periscopeLayout.drawableHeight - UIUtils.dip2Px(periscopeLayout.getContext(), 2.0f));
                            float endPointX;
                            if (periscopeLayout.isRtl) {
                                endPointX = periscopeLayout.measuredWidth - margin
                                        - UIUtils.dip2Px(periscopeLayout.getContext(), periscopeLayout.random.nextInt(30) + 12);
                            } else {
                                endPointX = UIUtils.dip2Px(periscopeLayout.getContext(), periscopeLayout.random.nextInt(30) + 12);
                            }
                            animator = ValueAnimator.ofObject(bezierEvaluator, startPoint, new PointF(endPointX, 0.0f));
                            FloatUpdateListener floatUpdateListener = periscopeLayout.new FloatUpdateListener(imageView);
                            animator.addUpdateListener(floatUpdateListener);
                            animator.setTarget(imageView);
                            imageView.setTag(2131174933, floatUpdateListener);
                            animator.setDuration((long) periscopeLayout.durationMillis);
                        }
                        imageView.setTag(animator);
                        animator.start();
                    }
                    if (PeriscopeLayout.this.handler != null) {
                        PeriscopeLayout.this.handler.postDelayed(this, (long) PeriscopeLayout.this.intervalMillis);
                    }
                }
            }
        };
        this.drawableIndex = 0;
        init();
    }

    /**
     * Four-argument constructor that passes defStyleRes to FrameLayout; the rest matches the other
     * constructors.
     */
    public PeriscopeLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.random = new Random();
        this.startScale = 0.3f;
        this.startSizeDp = 48;
        this.endOffsetDp = 51;
        this.handler = new Handler(Looper.getMainLooper());
        this.spawnRunnable = new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 107376).isSupported) {
                    return;
                }
                PeriscopeLayout periscopeLayout = PeriscopeLayout.this;
                PatchProxyResult validResult = PatchProxy.proxy(new Object[0], periscopeLayout, PeriscopeLayout.patchRedirect, false, 107379);
                boolean viewValid;
                if (validResult.isSupported) {
                    viewValid = (Boolean) validResult.result;
                } else {
                    Context context = periscopeLayout.getContext();
                    viewValid = context instanceof AbsActivity ? ((AbsActivity) context).isViewValid() : false;
                }
                if (viewValid) {
                    if (PeriscopeLayout.this.intervalMillis == 0) {
                        return;
                    }
                    if (!PatchProxy.proxy(new Object[0], periscopeLayout, PeriscopeLayout.patchRedirect, false, 107383).isSupported) {
                        PatchProxyResult viewResult = PatchProxy.proxy(new Object[0], periscopeLayout, PeriscopeLayout.patchRedirect, false, 107388);
                        ImageView imageView;
                        if (viewResult.isSupported) {
                            imageView = (ImageView) viewResult.result;
                        } else if (periscopeLayout.recycledViews.isEmpty()) {
                            imageView = new ImageView(periscopeLayout.getContext());
                            imageView.setLayoutParams(periscopeLayout.itemLayoutParams);
                            periscopeLayout.addView(imageView);
                        } else {
                            imageView = periscopeLayout.recycledViews.poll();
                        }
                        Drawable[] drawableArr = periscopeLayout.drawables;
                        int index = periscopeLayout.drawableIndex;
                        periscopeLayout.drawableIndex = index + 1;
                        imageView.setImageDrawable(drawableArr[index % 2]);
                        PatchProxyResult animatorResult = PatchProxy.proxy(new Object[]{imageView}, periscopeLayout, PeriscopeLayout.patchRedirect, false, 107386);
                        ValueAnimator animator;
                        if (animatorResult.isSupported) {
                            animator = (ValueAnimator) animatorResult.result;
                        } else {
                            float startX = UIUtils.dip2Px(periscopeLayout.getContext(), 48.0f);
                            float controlX = UIUtils.dip2Px(periscopeLayout.getContext(), 20.0f);
                            float margin = UIUtils.dip2Px(periscopeLayout.getContext(), 20.0f);
                            float firstControlX = startX;
                            float secondControlX = controlX;
                            if (periscopeLayout.isRtl) {
                                firstControlX = periscopeLayout.measuredWidth - startX - margin;
                                secondControlX = periscopeLayout.measuredWidth - controlX - margin;
                            }
                            BezierEvaluator bezierEvaluator = new BezierEvaluator(new PointF(firstControlX,
                                    periscopeLayout.measuredHeight - periscopeLayout.drawableHeight - UIUtils.dip2Px(periscopeLayout.getContext(), 8.0f)),
                                    new PointF(secondControlX, UIUtils.dip2Px(periscopeLayout.getContext(), 51.0f)));
                            float startPointX;
                            if (periscopeLayout.isRtl) {
                                startPointX = periscopeLayout.drawableWidth - margin;
                            } else {
                                startPointX = periscopeLayout.measuredWidth - periscopeLayout.drawableWidth;
                            }
                            PointF startPoint = new PointF(startPointX,
                                    periscopeLayout.measuredHeight - periscopeLayout.drawableHeight - UIUtils.dip2Px(periscopeLayout.getContext(), 2.0f));
                            float endPointX;
                            if (periscopeLayout.isRtl) {
                                endPointX = periscopeLayout.measuredWidth - margin
                                        - UIUtils.dip2Px(periscopeLayout.getContext(), periscopeLayout.random.nextInt(30) + 12);
                            } else {
                                endPointX = UIUtils.dip2Px(periscopeLayout.getContext(), periscopeLayout.random.nextInt(30) + 12);
                            }
                            // The end point's y of 0 means every flight finishes at the layout's
                            // top edge, whatever its random x.
                            animator = ValueAnimator.ofObject(bezierEvaluator, startPoint, new PointF(endPointX, 0.0f));
                            FloatUpdateListener floatUpdateListener = periscopeLayout.new FloatUpdateListener(imageView);
                            animator.addUpdateListener(floatUpdateListener);
                            animator.setTarget(imageView);
                            imageView.setTag(2131174933, floatUpdateListener);
                            animator.setDuration((long) periscopeLayout.durationMillis);
                        }
                        imageView.setTag(animator);
                        animator.start();
                    }
                    if (PeriscopeLayout.this.handler != null) {
                        // The same runnable instance is reposted, so
                        // removeCallbacks(spawnRunnable) in stop and reset finds it.
                        PeriscopeLayout.this.handler.postDelayed(this, (long) PeriscopeLayout.this.intervalMillis);
                    }
                }
            }
        };
        this.drawableIndex = 0;
        init();
    }

    /**
     * Creates the recycle queue and loads two drawables by resource id. Width and height come from
     * the first drawable only, and the resulting LayoutParams object is shared by every ImageView
     * the spawn path creates.
     */
    private void init() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 107381).isSupported) {
            return;
        }
        this.recycledViews = new LinkedList<>();
        this.drawables = new Drawable[2];
        Drawable drawable = getResources().getDrawable(2130841744);
        Drawable drawable2 = getResources().getDrawable(2130841745);
        Drawable[] drawableArr = this.drawables;
        drawableArr[0] = drawable;
        drawableArr[1] = drawable2;
        this.drawableHeight = drawable.getIntrinsicHeight();
        this.drawableWidth = drawable.getIntrinsicWidth();
        this.itemLayoutParams = new FrameLayout.LayoutParams(this.drawableWidth, this.drawableHeight);
    }

    /**
     * Offers each child to recycleView. Already-parked children have a null tag and are skipped,
     * so the queue gets no duplicates. Reading the count once is sound because recycleView never
     * removes children.
     */
    private void recycleAllChildren() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 107380).isSupported) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                recycleView(getChildAt(i));
            }
        }
    }

    /**
     * Sets the run flag to 0 and drops every pending message on the handler, including a delayed
     * spawnRunnable. Flights already animating are not touched here.
     */
    private void stopLoop() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 107387).isSupported) {
            this.intervalMillis = 0;
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Ends the loop first, then cancels and parks every in-flight view, so no new spawn can appear
     * after the recycle pass.
     */
    @Override
    public final void stop() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 107385).isSupported) {
            stopLoop();
            this.handler.removeCallbacks(this.spawnRunnable);
            recycleAllChildren();
        }
    }

    /**
     * Starts or restarts the loop with fixed timing. The callback runs only when the
     * PerformanceMonitor proxy check is not supported and shouldSkip returns false; otherwise
     * nothing starts.
     */
    @Override
    public final void start2(int i, int i2) {
        if (PatchProxy.proxy(new Object[]{800, 3000}, this, patchRedirect, false, 107389).isSupported) {
            return;
        }
        PerformanceCallback callback = new PerformanceCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void execute() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 107377).isSupported) {
                    return;
                }
                PeriscopeLayout periscopeLayout = PeriscopeLayout.this;
                // These two values set how long each flight lasts and how far apart spawns are.
                periscopeLayout.durationMillis = 3000;
                int interval = 800;
                if (!PatchProxy.proxy(new Object[]{interval}, periscopeLayout, PeriscopeLayout.patchRedirect, false, 107384).isSupported) {
                    periscopeLayout.intervalMillis = interval;
                    // Clearing the handler before posting keeps a second spawnRunnable from
                    // running next to one already queued, which would double the spawn rate.
                    periscopeLayout.handler.removeCallbacksAndMessages(null);
                    // nextInt(4) * 100 gives a first delay of 0, 100, 200 or 300 ms.
                    periscopeLayout.handler.postDelayed(periscopeLayout.spawnRunnable, (long) (periscopeLayout.random.nextInt(4) * 100));
                }
            }
        };
        if (!PatchProxy.proxy(new Object[]{callback}, null, PerformanceMonitor.patchRedirect, true, 147414).isSupported
                && !PerformanceMonitor.shouldSkip()) {
            callback.execute();
        }
    }

    /**
     * Parks a view: it queues the view for reuse and resets it to its start-of-flight look.
     * recycleAllChildren calls it, as does the listener on its final frame.
     */
    public final void recycleView(View view) {
        // A null tag means the view is already parked, so a second call neither re-queues it nor
        // touches its state.
        if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 107391).isSupported && view.getTag() != null) {
            // The cast relies on tagged children being the ImageViews the spawn path creates.
            this.recycledViews.add((ImageView) view);
            ValueAnimator valueAnimator = (ValueAnimator) view.getTag();
            // Detaching the target, cancelling, and removing update listeners stops the old
            // animator from moving this view once it is reused with a new one.
            if (valueAnimator != null) {
                valueAnimator.setTarget(null);
                valueAnimator.cancel();
                valueAnimator.removeAllUpdateListeners();
            }
            // Clearing the listener's view as well turns any update still delivered to it into a
            // no-op, since onAnimationUpdate checks for a null view.
            if (view.getTag(2131174933) instanceof FloatUpdateListener) {
                FloatUpdateListener floatUpdateListener = (FloatUpdateListener) view.getTag(2131174933);
                if (floatUpdateListener != null) {
                    floatUpdateListener.view = null;
                }
            }
            // Parked views stay children, so alpha 0 hides them. Scale 0.3 and rotation 0 match
            // the first frame of the next flight, and the null tag marks the view idle.
            view.setAlpha(0.0f);
            view.setScaleX(0.3f);
            view.setScaleY(0.3f);
            view.setRotation(0.0f);
            view.setTag(null);
        }
    }

    /**
     * Same three steps as stop, but it recycles before ending the loop. Both orders finish with no
     * pending spawn and every view parked.
     */
    @Override
    public final void reset() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 107390).isSupported) {
            recycleAllChildren();
            stopLoop();
            this.handler.removeCallbacks(this.spawnRunnable);
        }
    }

    /**
     * Clears pending handler work on detach but leaves intervalMillis set, so the loop does not
     * resume on reattach until start2 posts the runnable again.
     */
    @Override
    public void onDetachedFromWindow() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 107393).isSupported) {
            super.onDetachedFromWindow();
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * In-flight animators keep the points they were built with. Only spawns after this pass pick
     * up a new size or direction.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, patchRedirect, false, 107382).isSupported) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            this.measuredWidth = getMeasuredWidth();
            this.measuredHeight = getMeasuredHeight();
            boolean rtl = true;
            // RTL is cached here along with the size because the spawn
            // path reads these fields, not the live values.
            if (ViewCompat.getLayoutDirection(this) != ViewCompat.LAYOUT_DIRECTION_RTL) {
                rtl = false;
            }
            this.isRtl = rtl;
        }
    }

    // Moves the view along the animated path, fading, scaling and swinging it, and recycles it at the end
    public final class FloatUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public static ChangeQuickRedirect patchRedirect;

        private final float fadeScaleDelta = 0.1f;

        private final float fadeOutRange = 0.2f;

        private final float growScaleDelta = 0.3f;

        private final float rotationSplit = 0.5f;

        /**
         * Peak alpha, scaled by the growth fraction in the first phase.
         */
        private final float maxAlpha = 0.7f;

        private final float holdPhaseEnd = 0.8f;

        /**
         * Tolerance for the last frame: recycling happens only when 1 - fraction is below it,
         * which in practice means fraction 1.0.
         */
        private final double epsilon = 1.0E-10;

        private final float holdScale = 0.6f;

        private final float growPhaseEnd = 0.7f;

        /**
         * Rotation directions, each 1 or -1. firstRotationSign drives the swing over the first
         * half, and secondRotationSign the swing added over the second half.
         */
        private int firstRotationSign;

        private int secondRotationSign;
        /**
         * Animated view. recycleView sets it to null so a late update does nothing.
         */
        public View view;

        /**
         * Draws both signs from the layout's shared Random. For example, true then false gives
         * first +1 and second -1.
         */
        FloatUpdateListener(View view) {
            this.view = view;
            boolean nextBoolean = PeriscopeLayout.this.random.nextBoolean();
            int i = 1;
            this.firstRotationSign = nextBoolean ? 1 : -1;
            this.secondRotationSign = !PeriscopeLayout.this.random.nextBoolean() ? -1 : i;
        }

        /**
         * Updates the view on each frame in three phases (grow, hold, fade) for alpha and scale,
         * and in two halves for rotation.
         */
        @Override
        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
            // Skips the frame when the view has been parked, that is, when the reference is
            // cleared or the tag is null.
            if (!PatchProxy.proxy(new Object[]{valueAnimator}, this, patchRedirect, false, 107378).isSupported && this.view != null && this.view.getTag() != null) {
                // The evaluator's point becomes the view's x and y directly, so the path describes
                // the view's top-left corner.
                PointF pointF = (PointF) valueAnimator.getAnimatedValue();
                this.view.setX(pointF.x);
                this.view.setY(pointF.y);
                float animatedFraction = valueAnimator.getAnimatedFraction();
                // Growth phase up to 0.7. Fraction 0.35 gives alpha 0.35 and scale 0.45, rising to
                // alpha 0.7 and scale 0.6 at 0.7.
                if (animatedFraction <= 0.7f) {
                    this.view.setAlpha((animatedFraction / 0.7f) * this.maxAlpha);
                    this.view.setScaleX((((animatedFraction / 0.7f) * 0.3f) + 0.3f));
                    this.view.setScaleY((((animatedFraction / 0.7f) * 0.3f) + 0.3f));
                } else if (animatedFraction <= 0.8f) {
                    this.view.setAlpha(0.7f);
                    this.view.setScaleX(0.6f);
                    this.view.setScaleY(0.6f);
                } else if (animatedFraction <= 1.0f) {
                    this.view.setAlpha((1.0f - ((animatedFraction - 0.8f) / 0.2f)) * 0.7f);
                    this.view.setScaleX(((0.1f * ((animatedFraction - 0.8f) / 0.2f)) + 0.6f));
                    this.view.setScaleY((0.6f + (0.1f * ((animatedFraction - 0.8f) / 0.2f))));
                    // On the last frame the view is parked, and the return skips the rotation
                    // update, leaving the rotation of 0 that recycleView set.
                    if (((double) (1.0f - animatedFraction)) < this.epsilon) {
                        PeriscopeLayout.this.recycleView(this.view);
                        return;
                    }
                }
                // The first half rotates linearly up to 20 degrees in the first sign's direction:
                // fraction 0.25 gives 10 or -10.
                if (animatedFraction <= 0.5f) {
                    this.view.setRotation(this.firstRotationSign * (20.0f * (animatedFraction / 0.5f)));
                    return;
                }
                // The second half starts from firstRotationSign * 20 and adds up to 20 more in the
                // second sign's direction. Fraction 0.75 with signs +1 and -1 gives 20 - 10 = 10;
                // near the end, equal signs approach 40 or -40 and opposite signs approach 0.
                this.view.setRotation((((animatedFraction - 0.5f) / 0.5f) * 20.0f * this.secondRotationSign) + (this.firstRotationSign * 20));
            }
        }
    }
}

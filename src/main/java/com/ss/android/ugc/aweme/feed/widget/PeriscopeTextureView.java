/*
 * Animates floating bubble images that rise from a bottom corner of the view to its top, and draws
 * them onto the TextureView's own canvas from a background HandlerThread. setInterval posts a
 * repeating task on that thread. Each run adds a bubble with a freshly decoded bitmap and a
 * ValueAnimator that follows a path from BezierEvaluator. Each animation frame updates that
 * bubble's position, scale, alpha and rotation, then redraws every listed bubble. The bubble list
 * is shared between the update thread and callers of stop, reset and detach, so each access to it
 * after construction holds this view's monitor.
 */
package com.ss.android.ugc.aweme.feed.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.TextureView;

import androidx.core.view.ViewCompat;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.feed.ui.PeriscopeController;
import com.ss.android.ugc.aweme.utils.BezierEvaluator;

import java.util.ArrayList;
import java.util.Random;

public class PeriscopeTextureView extends TextureView implements TextureView.SurfaceTextureListener, PeriscopeController {
    public static ChangeQuickRedirect redirect;

    /**
     * Layout direction
     */
    boolean rtl;

    /**
     * Size
     */
    int viewWidth;
    /**
     * Measured size in pixels, refreshed by onMeasure together with rtl. createAnimator reads both
     * to place each path, so a bubble added before the first measure uses 0 for both.
     */
    int viewHeight;

    /**
     * Drawable
     */
    int drawableHeight;
    /**
     * Intrinsic size of the first drawable only, used to offset path points for both images.
     */
    int drawableWidth;

    /**
     * Data
     */
    ArrayList<Bubble> bubbles;

    /**
     * Canvas
     */
    Canvas canvas;
    /**
     * Parallel arrays: drawables[i] is the Drawable and drawableIds[i] the resource decoded into a
     * new Bitmap for each bubble that uses slot i.
     */
    Drawable[] drawables;
    int[] drawableIds;
    /**
     * Distances in dp, converted with UIUtils.dip2Px: startOffset is the x of the first point
     * given to BezierEvaluator and endOffset the y of the second.
     */
    private final int startOffset = 48;
    private final int endOffset = 51;
    public Random random;
    public Handler handler;
    private Runnable drawTask;
    int animDuration;
    /**
     * Delay in ms between bubbles. 0 means stopped: drawTask checks it before adding a bubble, so
     * a run that sees 0 does not repost itself.
     */
    int interval;
    Paint paint;
    /**
     * Set on detach and cleared on reattach. While it is set, render draws nothing and the handler
     * thread has been quit.
     */
    boolean detached;
    /**
     * Counts added bubbles; its parity picks which of the two drawables the next bubble uses.
     */
    int frameCounter;
    /**
     * Thread whose looper runs drawTask and, through it, the bubble animators and render calls. A
     * new one replaces it after each detach.
     */
    private HandlerThread handlerThread;

    private boolean running;

    /**
     * Each constructor sets the same defaults (3000 ms animation, white paint) and builds the same
     * drawTask before initView loads the images and starts the handler thread.
     */
    public PeriscopeTextureView(Context context) {
        super(context);
        random = new Random();
        animDuration = 3000;
        paint = new Paint();
        detached = false;
        // Runs on the handler thread: adds one bubble and reposts itself after interval ms. It
        // returns without adding or reposting when the context is not an Activity or interval is
        // 0, and that ends the loop.
        drawTask = new Runnable() {
            public static ChangeQuickRedirect redirect;

            @Override
            public final void run() {
                if (PatchProxy.proxy(new Object[0], this, redirect, false, 107394).isSupported) {
                    return;
                }
                if (PeriscopeTextureView.this.isActivityContext()) {
                    if (interval == 0) {
                        return;
                    }
                    PeriscopeTextureView.this.addBubble();
                    if (handler != null) {
                        handler.postDelayed(this, interval);
                    }
                }
            }
        };
        frameCounter = 0;
        this.running = true;
        initView();
    }

    /**
     * Same setup as the single-argument constructor, with attributes from XML.
     */
    public PeriscopeTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        random = new Random();
        animDuration = 3000;
        paint = new Paint();
        detached = false;
        drawTask = new Runnable() {
            public static ChangeQuickRedirect redirect;

            @Override
            public final void run() {
                if (PatchProxy.proxy(new Object[0], this, redirect, false, 107394).isSupported) {
                    return;
                }
                if (PeriscopeTextureView.this.isActivityContext()) {
                    if (interval == 0) {
                        return;
                    }
                    PeriscopeTextureView.this.addBubble();
                    if (handler != null) {
                        handler.postDelayed(this, interval);
                    }
                }
            }
        };
        frameCounter = 0;
        this.running = true;
        initView();
    }

    public PeriscopeTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        random = new Random();
        animDuration = 3000;
        paint = new Paint();
        detached = false;
        drawTask = new Runnable() {
            public static ChangeQuickRedirect redirect;

            @Override
            public final void run() {
                if (PatchProxy.proxy(new Object[0], this, redirect, false, 107394).isSupported) {
                    return;
                }
                if (PeriscopeTextureView.this.isActivityContext()) {
                    if (interval == 0) {
                        return;
                    }
                    PeriscopeTextureView.this.addBubble();
                    if (handler != null) {
                        handler.postDelayed(this, interval);
                    }
                }
            }
        };
        frameCounter = 0;
        this.running = true;
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 107400).isSupported) {
            return;
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
        setKeepScreenOn(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(10);
        // Non-opaque, so the transparent clear in render lets what lies behind the view show and
        // only the bubbles appear.
        setOpaque(false);
        Resources resources = getResources();
        drawables = new Drawable[2];
        drawableIds = new int[2];
        Drawable drawable0 = resources.getDrawable(2130841744);
        Drawable drawable1 = resources.getDrawable(2130841745);
        drawableIds[0] = 2130841744;
        drawableIds[1] = 2130841745;
        drawables[0] = drawable0;
        drawables[1] = drawable1;
        drawableHeight = drawable0.getIntrinsicHeight();
        drawableWidth = drawable0.getIntrinsicWidth();
        bubbles = new ArrayList<>();
        // getLooper gives no looper for a thread that was never started, so start must come before
        // the Handler is built.
        handlerThread = new HandlerThread("PeriscopeSurfaceView");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    boolean isActivityContext() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 107396);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Bubbles are only produced inside an Activity; for any other context drawTask stops
        // without adding or reposting.
        return getContext() instanceof Activity;
    }

    /**
     * Creates a bubble from the next drawable in turn and starts its animation.
     */
    void addBubble() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 107402).isSupported) {
            return;
        }
        // The post-increment alternates the slot: counter 0 gives drawable 0, counter 1 gives
        // drawable 1, and counter 2 gives 0 again.
        int index = frameCounter++ % 2;
        Drawable drawable = drawables[index];
        Bubble bubble = createBubble();
        bubble.drawable = drawable;
        bubble.drawableId = drawableIds[index];
        // Each bubble gets its own bitmap because each one is recycled when its animation ends.
        // The bitmap is set after createBubble has already listed the bubble, so render must skip
        // entries whose bitmap is still null.
        bubble.bitmap = BitmapFactory.decodeResource(getResources(), bubble.drawableId);
        // The animator starts on the calling thread's looper. When drawTask calls this, every
        // frame update and render for the bubble runs on the handler thread.
        createAnimator(bubble).start();
    }

    synchronized Bubble createBubble() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 107411);
        if (result.isSupported) {
            return (Bubble) result.result;
        }
        // Bubble fields default to 0, so the first bubble in an empty list starts at scale 0 while
        // later ones start at 0.3. The first animation frame overwrites either value.
        Bubble bubble = new Bubble();
        if (bubbles.size() > 0) {
            bubble.scaleX = 0.3f;
            bubble.scaleY = 0.3f;
        }
        bubbles.add(bubble);
        return bubble;
    }

    /**
     * Builds the bezier path animation from the bottom corner up to the top, mirrored for RTL.
     */
    ValueAnimator createAnimator(Bubble bubble) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bubble}, this, redirect, false, 107406);
        if (result.isSupported) {
            return (ValueAnimator) result.result;
        }
        Drawable drawable = bubble.drawable;
        // Example at density 2 with viewWidth 400 and drawableWidth 60. In LTR the path starts at
        // x 340 near the bottom, passes the given points at x 96 and x 40, and ends at y 0 with x
        // 24 to 82 (12 to 41 dp). In RTL the points sit at x 264 and 320, the start is at x 20
        // (drawableWidth minus the 20 dp margin), and the end is at x 278 to 336.
        float firstControlX = UIUtils.dip2Px(getContext(), startOffset);
        float secondControlX = UIUtils.dip2Px(getContext(), 20.0f);
        float margin = UIUtils.dip2Px(getContext(), 20.0f);
        float controlX1 = firstControlX;
        float controlX2 = secondControlX;
        if (rtl) {
            controlX1 = viewWidth - firstControlX - margin;
            controlX2 = viewWidth - secondControlX - margin;
        }
        BezierEvaluator evaluator = new BezierEvaluator(
                new PointF(controlX1, viewHeight - drawableHeight - UIUtils.dip2Px(getContext(), 8.0f)),
                new PointF(controlX2, UIUtils.dip2Px(getContext(), endOffset)));
        float startX;
        if (rtl) {
            startX = drawableWidth - margin;
        } else {
            startX = viewWidth - drawableWidth;
        }
        PointF start = new PointF(startX, viewHeight - drawableHeight - UIUtils.dip2Px(getContext(), 2.0f));
        float endX;
        if (rtl) {
            endX = viewWidth - margin - UIUtils.dip2Px(getContext(), random.nextInt(30) + 12);
        } else {
            endX = UIUtils.dip2Px(getContext(), random.nextInt(30) + 12);
        }
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, start, new PointF(endX, 0.0f));
        animator.addUpdateListener(new BubbleUpdateListener(bubble));
        animator.setTarget(drawable);
        animator.setDuration(animDuration);
        return animator;
    }

    /**
     * Called from the update listener on a bubble's last frame. Removing under the monitor keeps
     * render from iterating the list while it shrinks.
     */
    synchronized void recycleBitmap(Bubble bubble) {
        if (PatchProxy.proxy(new Object[]{bubble}, this, redirect, false, 107404).isSupported) {
            return;
        }
        if (bubble.bitmap != null) {
            bubble.bitmap.recycle();
        }
        bubbles.remove(bubble);
    }

    private void stopLoop() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 107409).isSupported) {
            return;
        }
        // Zeroing interval makes a drawTask that checks it skip its repost, and
        // removeCallbacksAndMessages(null) drops every pending post on this handler, drawTask
        // included.
        interval = 0;
        handler.removeCallbacksAndMessages(null);
    }

    private synchronized void recycleBitmaps() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 107397).isSupported) {
            return;
        }
        // Holding the monitor means a render in progress finishes its pass before any bitmap is
        // recycled. The list is then emptied, so later renders draw nothing until a new bubble is
        // added.
        for (Bubble bubble : bubbles) {
            if (bubble.bitmap != null) {
                bubble.bitmap.recycle();
            }
        }
        bubbles.clear();
    }

    @Override
    public final void stop() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 107408).isSupported) {
            return;
        }
        // The loop ends before the bitmaps are freed, so no new bubble joins after the clear.
        // Animations already running still call render, which then finds no listed bubbles.
        stopLoop();
        handler.removeCallbacks(drawTask);
        recycleBitmaps();
    }

    @Override
    public final void start2(int interval, int animDuration) {
        if (PatchProxy.proxy(new Object[]{800, 3000}, this, redirect, false, 107412).isSupported) {
            return;
        }
        this.animDuration = 3000;
        setInterval(800);
    }

    void setInterval(int interval) {
        if (PatchProxy.proxy(new Object[]{interval}, this, redirect, false, 107403).isSupported) {
            return;
        }
        this.interval = interval;
        handler.removeCallbacksAndMessages(null);
        // The first bubble comes after a random 0, 100, 200 or 300 ms. Clearing the handler first
        // makes a second call restart the loop rather than run two.
        handler.postDelayed(drawTask, random.nextInt(4) * 100);
    }

    @Override
    public final void reset() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 107413).isSupported) {
            return;
        }
        // Same steps as stop, but the bitmaps are recycled before the loop is stopped.
        recycleBitmaps();
        stopLoop();
        handler.removeCallbacks(drawTask);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 107398).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        // The constructor's thread serves the first attachment. A new thread and handler are built
        // only after a detach has quit the old one. Nothing is posted here, so bubbles resume only
        // after another start.
        if (detached) {
            detached = false;
            handlerThread = new HandlerThread("PeriscopeSurfaceView");
            handlerThread.start();
            this.handler = new Handler(handlerThread.getLooper());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 107414).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // detached is set first so a render still running on the handler thread stops drawing.
        // quitSafely lets messages already due finish before the looper ends.
        this.detached = true;
        recycleBitmaps();
        handler.removeCallbacks(drawTask);
        handler.removeCallbacksAndMessages(null);
        handlerThread.quitSafely();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, redirect, false, 107401).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // rtl reflects the layout direction as of the last measure pass.
        rtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Per-bubble state, written by BubbleUpdateListener on each frame and read by render. x and y
     * are where the bitmap's top-left corner lands, alpha runs 0 to 0.7, scale runs 0.3 to 0.7,
     * and rotation is in degrees.
     */
    final class Bubble {
        /**
         * Drawable
         */
        int drawableId;
        Bitmap bitmap;
        Drawable drawable;

        float x;
        float y;

        /**
         * 动画属性
         */
        float alpha;
        float scaleX;
        float scaleY;
        float rotation;
    }

    /**
     * Drives one bubble: maps the animation fraction to alpha, scale and rotation, copies the path
     * point onto the bubble, and redraws.
     */
    public final class BubbleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public static ChangeQuickRedirect redirect;
        private final float offsetA;
        private final float offsetB;
        private final float offsetC;
        private final float offsetD;
        private final float offsetE;
        private final float offsetF;
        private final double epsilon;
        private final float peakAlpha;
        private final float fadeAlpha;
        private Bubble bubble;
        private Drawable drawable;
        private int xSign;
        private int ySign;

        BubbleUpdateListener(Bubble bubble) {
            offsetA = 0.1f;
            offsetB = 0.2f;
            offsetC = 0.3f;
            offsetD = 0.5f;
            offsetE = 0.7f;
            offsetF = 0.8f;
            epsilon = 1e-10;
            peakAlpha = 0.6f;
            fadeAlpha = 0.7f;
            this.bubble = bubble;
            this.drawable = bubble.drawable;
            // Random signs fix the bubble's swing: xSign picks the first-half direction and ySign
            // the second-half one.
            xSign = random.nextBoolean() ? 1 : -1;
            ySign = random.nextBoolean() ? 1 : -1;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator animation) {
            if (PatchProxy.proxy(new Object[]{animation}, this, redirect, false, 107395).isSupported) {
                return;
            }
            if (drawable == null) {
                return;
            }
            PointF point = (PointF) animation.getAnimatedValue();
            float fraction = animation.getAnimatedFraction();
            float alpha;
            float scale;
            float rotation;
            // Fraction 0.35 gives progress 0.5, alpha 0.35 and scale 0.45. From 0.7 to 0.8 alpha
            // holds at 0.7 and scale at 0.6. Fraction 0.9 gives progress 0.5, scale 0.65 and alpha
            // 0.35.
            if (fraction <= offsetE) {
                // fade in and grow
                float progress = fraction / offsetE;
                alpha = progress * 0.7f;
                scale = 0.3f + progress * 0.3f;
            } else if (fraction <= offsetF) {
                alpha = 0.7f;
                scale = 0.6f;
            } else if (fraction <= 1.0f) {
                // fade out and grow slightly
                float progress = (fraction - offsetF) / 0.2f;
                scale = 0.6f + progress * 0.1f;
                // At the final frame (fraction within 1e-10 of 1) the bubble's bitmap is recycled
                // and the bubble leaves the list. Returning skips both the field update and the
                // render.
                if (1 - fraction < epsilon) {
                    PeriscopeTextureView.this.recycleBitmap(bubble);
                    return;
                }
                alpha = 0.7f * (1 - progress);
            } else {
                alpha = 0.0f;
                scale = 0.0f;
            }
            // swing to one side during the first half, then on to a random side
            if (fraction <= offsetD) {
                // Rotation reaches 20 * xSign degrees at fraction 0.5, then moves another 20 *
                // ySign degrees. It ends at 40 or -40 when the signs match and at 0 when they
                // differ.
                rotation = fraction / offsetD * 20.0f * xSign;
            } else {
                rotation = (fraction - offsetD) / offsetD * 20.0f * ySign + xSign * 20;
            }
            bubble.alpha = alpha;
            bubble.x = point.x;
            bubble.y = point.y;
            bubble.scaleX = scale;
            bubble.scaleY = scale;
            bubble.rotation = rotation;
            // Each bubble's update redraws all bubbles, so with several live animations the canvas
            // is redrawn once per bubble per animation tick.
            PeriscopeTextureView.this.render();
        }

    }

    /**
     * 更新画图信息, 并在新的Canvas上开始绘图
     */
    void render() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 107407).isSupported) {
            return;
        }
        if (detached) {
            return;
        }
        try {
            // lockCanvas returns null when the surface cannot be used; nothing is then drawn or
            // posted.
            this.canvas = this.lockCanvas();
            if (this.canvas != null) {
                // Clearing to transparent removes the previous frame's bubbles before the current
                // positions are drawn.
                this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                // Only the loop holds the lock: lockCanvas can wait for the main thread to take a
                // frame, and the main thread may be waiting for this lock in stop or detach.
                synchronized (this) {
                    for (int i = 0; i < bubbles.size(); i++) {
                        // postRotate, postScale and postTranslate apply in that order: rotate
                        // about the bitmap's top-left corner, scale from that corner, then move it
                        // to (x, y). Alpha 0.7 becomes paint alpha 178.
                        Matrix matrix = new Matrix();
                        // 旋转
                        matrix.postRotate(bubbles.get(i).rotation);
                        // 缩放, 注意同时设置x, y.
                        matrix.postScale(bubbles.get(i).scaleX, bubbles.get(i).scaleY);
                        // 平移
                        matrix.postTranslate(bubbles.get(i).x, bubbles.get(i).y);
                        // 设置透明度
                        paint.setAlpha((int) (bubbles.get(i).alpha * 255));
                        // A bitmap may already have been recycled on detach or at an animation's end,
                        // and a recycled bitmap cannot be drawn.
                        if (bubbles.get(i).bitmap != null
                                && !bubbles.get(i).bitmap.isRecycled()
                                && !detached) {
                            // 画出Bitmap
                            canvas.drawBitmap(bubbles.get(i).bitmap, matrix, paint);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            // Unlocking in finally posts the canvas even when drawing throws. Exceptions are
            // otherwise dropped, so a failed frame is simply skipped.
            if (this.canvas != null) {
                this.unlockCanvasAndPost(this.canvas);
            }
        }
    }
}

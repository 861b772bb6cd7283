/*
 * A drag starts in one of two ways: onInterceptTouchEvent takes over a child's touch that moves
 * mostly downward past the touch slop, or onTouchEvent starts it when no child took the touch.
 * Each move translates and scales every child alike and reports progress to the DragListener. On
 * release, animateExit uses the RingPlayer matrix to move the children into the target rect and
 * runs a corner animation whose end calls onDragEnd and then the exit listener; otherwise
 * springBack restores the children. dispatchDraw clips only while isRoundPath or isRectDrawing is
 * set.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.gesturelayout;

import android.animation.AnimatorListenerAdapter;
import android.animation.Animator;
import android.animation.RectEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Preview container that can be dragged down to close. While dragged, the content follows the
 * finger and shrinks; let go past a quarter of the height, it shrinks into the rect it came from
 * (startRect, or its own centre) with rounding corners, else it springs back.
 */
public class RoundCornerGestureLayout extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    Rect startRect;
    Rect endRect;
    /**
     * The layout's own bounds, refreshed on each size change; animateExit maps from this rect and
     * centres its fallback rect in it.
     */
    final Rect defaultRect = new Rect();
    final RectEvaluator startEvaluator = new RectEvaluator(new Rect());
    final RectEvaluator endEvaluator = new RectEvaluator(new Rect());
    /**
     * 12 dp in pixels, e.g. 36 px at density 3.
     */
    float cornerRadius;
    final RectF clipRect = new RectF();
    final Path clipPath = new Path();
    final RectF overlayRect = new RectF();
    /**
     * With isRoundPath the path clip is used; isRectDrawing alone clips to clipRect; hasInnerClip
     * further limits drawing to overlayRect.
     */
    boolean isRectDrawing;
    boolean isRoundPath;
    boolean hasInnerClip;
    private final RingPlayer matrixProvider = new FitRectMatrixProvider();
    private final int touchSlop;
    private DragListener dragListener;
    private Runnable exitListener;
    private boolean gestureEnabled = true;
    private boolean dragging;
    private float downX;
    private float downY;
    /**
     * Downward drag as a share of the height, from 0 to 1.
     */
    private float dragProgress;

    public RoundCornerGestureLayout(Context context) {
        this(context, null);
    }

    public RoundCornerGestureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        cornerRadius = 12 * context.getResources().getDisplayMetrics().density;
        // ViewGroups skip their own drawing by default; this clears that flag.
        setWillNotDraw(false);
    }

    public void setDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    /** Runs once the content has shrunk away after a drag. */
    public void setExitListener(Runnable listener) {
        this.exitListener = listener;
    }

    public void setGestureEnabled(boolean enabled) {
        this.gestureEnabled = enabled;
    }

    /** The rect (in this layout) the preview opened from; it closes into it. */
    public void setStartRect(Rect rect) {
        this.startRect = rect;
        this.endRect = rect;
    }

    public float getDragProgress() {
        return dragProgress;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        defaultRect.set(0, 0, w, h);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!gestureEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Intercepts only a downward move past the slop that is steeper than it is wide:
                // with a slop of 24, dy 30 and dx 10 start a drag, while dy 30 and dx 40 leave the
                // touch to the child.
                if (dy > touchSlop && dy > Math.abs(dx)) {
                    startDrag();
                    // Once this returns true, the rest of the gesture goes to onTouchEvent, which
                    // keeps using the down point recorded here as its origin.
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Claiming the down only while enabled lets a disabled layout pass gestures on.
                return gestureEnabled;
            case MotionEvent.ACTION_MOVE:
                // Starts a drag for gestures that reached this layout directly, checking only the
                // vertical slop.
                if (!dragging && gestureEnabled && ev.getY() - downY > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    float dx = ev.getX() - downX;
                    // Upward movement is clamped to 0, while sideways movement follows the finger.
                    float dy = Math.max(0f, ev.getY() - downY);
                    dragProgress = getHeight() == 0 ? 0f : Math.min(1f, dy / getHeight());
                    // Example: a height of 2000 and dy 600 give progress 0.3 and scale 0.85; the
                    // scale never drops below 0.5.
                    float scale = 1f - dragProgress * 0.5f;
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        child.setTranslationX(dx);
                        child.setTranslationY(dy);
                        child.setScaleX(scale);
                        child.setScaleY(scale);
                    }
                    if (dragListener != null) {
                        dragListener.onDragProgress(dragProgress);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Only a lift past a quarter of the height closes: dy 600 of 2000 exits and dy
                    // 400 springs back; a cancel always springs back.
                    if (dragProgress > 0.25f && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        animateExit();
                    } else {
                        springBack();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void startDrag() {
        dragging = true;
        // Stops ancestors from taking the rest of the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (dragListener != null) {
            dragListener.onDragStart();
        }
    }

    private void springBack() {
        dragProgress = 0f;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().translationX(0f).translationY(0f).scaleX(1f).scaleY(1f).setDuration(200).start();
        }
        if (dragListener != null) {
            dragListener.onDragProgress(0f);
            dragListener.onDragEnd();
        }
    }

    /** Shrinks the content into startRect (or the centre) with growing corners, then tells the exit listener. */
    void animateExit() {
        // A missing or empty start rect falls back to a 2 px square at the centre, which is stored
        // so the start and end rects agree.
        Rect target = startRect;
        if (target == null || target.isEmpty()) {
            target = new Rect(defaultRect.centerX() - 1, defaultRect.centerY() - 1, defaultRect.centerX() + 1, defaultRect.centerY() + 1);
            startRect = target;
            endRect = target;
        }
        Matrix matrix = matrixProvider.computeMatrix(new RectF(defaultRect), target);
        float[] values = new float[9];
        matrix.getValues(values);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The matrix scales about the origin, but a view scales about its centre by default,
            // so width * (scale - 1) / 2 is added: a width of 1000, scale 0.2 and matrix shift 100
            // give a translation of 100 - 400 = -300.
            child.animate().translationX(values[Matrix.MTRANS_X] + defaultRect.width() * (values[Matrix.MSCALE_X] - 1) / 2)
                    .translationY(values[Matrix.MTRANS_Y] + defaultRect.height() * (values[Matrix.MSCALE_Y] - 1) / 2)
                    .scaleX(values[Matrix.MSCALE_X]).scaleY(values[Matrix.MSCALE_Y]).setDuration(250).start();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(250);
        // Runs for the same 250 ms as the children's move.
        animator.addUpdateListener(new RoundCornerAnimationListener(this, true));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onDragEnd is reported before the exit listener runs.
                if (dragListener != null) {
                    dragListener.onDragEnd();
                }
                if (exitListener != null) {
                    exitListener.run();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!isRoundPath && !isRectDrawing) {
            super.dispatchDraw(canvas);
            return;
        }
        // The clip is saved and restored around drawing the children, so it does not carry over
        // into later drawing on this canvas.
        int save = canvas.save();
        if (isRoundPath) {
            canvas.clipPath(clipPath);
        } else {
            canvas.clipRect(clipRect);
        }
        if (hasInnerClip) {
            canvas.clipRect(overlayRect);
        }
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}

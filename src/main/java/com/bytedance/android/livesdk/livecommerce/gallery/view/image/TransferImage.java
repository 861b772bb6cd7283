/*
 * Animates a gallery picture between its thumbnail rect and the whole view, and draws it inside
 * that moving rect. transformIn, transformOut and restore each build a ValueAnimator over named
 * left, top, width and height values; transformOut and restore also animate scale. The update
 * listeners copy those values into imageState.currentRect and scale, then invalidate the view.
 * onDraw draws the drawable clipped to currentRect whenever mode is not 0. The start and end
 * listeners pass mode, position and status to callback. setOriginRect must be called, and the view
 * laid out, before opening or closing, because both animations read originRect and the view's
 * current size.
 */
package com.bytedance.android.livesdk.livecommerce.gallery.view.image;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * A gallery picture that can animate between its thumbnail rect (originRect) and the full page:
 * mode 1 while opening, 2 while closing, 0 at rest; status 201 enter, 202 leave.
 */
public class TransferImage extends AppCompatImageView {
    /**
     * transformIn sets this status, and TransferInListener compares status with the literal 201,
     * which is the same value.
     */
    public static final int STATUS_ENTER = 201;
    public static final int STATUS_LEAVE = 202;

    /**
     * Optional: when it is null, every progress, start and end report is skipped.
     */
    public TransferCallback callback;
    /**
     * 0 makes onDraw fall back to plain ImageView drawing; transformIn sets 1 and transformOut
     * sets 2, while restore leaves mode as it is.
     */
    public int mode;
    public int status;
    /**
     * Set from outside and only passed through to callback.onStart and onEnd.
     */
    public int position;
    /**
     * Shared by the animators, which write it, and onDraw, which reads it; currentRect is the rect
     * actually drawn while mode is not 0.
     */
    public final ImageState imageState = new ImageState();
    /**
     * Integer copy of originRect, fractions dropped, written when an enter animation ends.
     */
    public int savedLeft;
    public int savedTop;
    public int savedWidth;
    public int savedHeight;
    /**
     * Read when each animator is built, so setDuration affects only later animations, not one
     * already running.
     */
    private long duration = 300;

    public interface TransferCallback {
        void onProgress(int mode, float fraction);

        void onStart(int mode, int position, int status);

        void onEnd(int mode, int position, int status);
    }

    /**
     * Stored as a position plus a size, not as right and bottom edges.
     */
    public static final class Rect {
        public float left;
        public float top;
        public float width;
        public float height;

        void set(float left, float top, float width, float height) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * A scale of 1 draws the drawable at the rect's size, with no zoom.
     */
    public static final class ImageState {
        public final Rect currentRect = new Rect();
        public final Rect originRect = new Rect();
        public float scale = 1f;
    }

    public TransferImage(Context context) {
        super(context);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    /** The thumbnail's place on screen, where opening starts and closing ends. */
    public void setOriginRect(float left, float top, float width, float height) {
        // If this is never called, originRect keeps its default zeros, so opening grows from, and
        // closing shrinks to, a zero-size rect at the view's top-left corner.
        imageState.originRect.set(left, top, width, height);
    }

    /**
     * The holder names are how the update listeners read values back; a name that does not match
     * makes getAnimatedValue return null, and unboxing that null into a float field throws.
     */
    private PropertyValuesHolder[] rectValues(Rect from, float toLeft, float toTop, float toWidth, float toHeight) {
        return new PropertyValuesHolder[]{
                PropertyValuesHolder.ofFloat("left", from.left, toLeft),
                PropertyValuesHolder.ofFloat("top", from.top, toTop),
                PropertyValuesHolder.ofFloat("width", from.width, toWidth),
                PropertyValuesHolder.ofFloat("height", from.height, toHeight)};
    }

    /** Grows from the thumbnail rect to the full view. */
    public void transformIn() {
        // Set before start so the start listener and onDraw already see mode 1; for example, an
        // origin of (100, 200, 300, 300) in a 1080×1920 view grows to (0, 0, 1080, 1920).
        mode = 1;
        status = STATUS_ENTER;
        // The target is getWidth() and getHeight() at call time, so the view must already be laid
        // out; scale is not animated here and keeps its current value.
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(
                rectValues(imageState.originRect, 0, 0, getWidth(), getHeight()));
        animator.setDuration(duration);
        animator.addUpdateListener(new TransferInUpdateListener(this));
        animator.addListener(new TransferInListener(this));
        animator.start();
    }

    /** Shrinks back into the thumbnail rect. */
    public void transformOut() {
        mode = 2;
        status = STATUS_LEAVE;
        Rect from = new Rect();
        // Closing always starts from the full view, not from currentRect, so a picture the user
        // has dragged first jumps back to the full size.
        from.set(0, 0, getWidth(), getHeight());
        PropertyValuesHolder[] rect = rectValues(from, imageState.originRect.left, imageState.originRect.top,
                imageState.originRect.width, imageState.originRect.height);
        // Scale goes from its current value back to 1 while the rect shrinks, so the picture lands
        // unzoomed in the thumbnail rect.
        PropertyValuesHolder[] values = new PropertyValuesHolder[]{
                PropertyValuesHolder.ofFloat("scale", imageState.scale, 1f), rect[0], rect[1], rect[2], rect[3]};
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(values);
        animator.setDuration(duration);
        animator.addUpdateListener(new TransferOutUpdateListener(this));
        animator.addListener(new TransferOutListener(this));
        animator.start();
    }

    /** Springs a dragged picture back to the full view, scale 1. */
    public void restore() {
        // Starts from currentRect, wherever a drag left it; no start or end listener is added, so
        // callback only hears about opening and closing.
        PropertyValuesHolder[] rect = rectValues(imageState.currentRect, 0, 0, getWidth(), getHeight());
        PropertyValuesHolder[] values = new PropertyValuesHolder[]{
                PropertyValuesHolder.ofFloat("scale", imageState.scale, 1f), rect[0], rect[1], rect[2], rect[3]};
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(values);
        animator.setDuration(duration);
        animator.addUpdateListener(new RestoreUpdateListener(this));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // An empty currentRect happens, for example, before the first animation frame has written
        // it, and would only clip the picture away.
        if (mode == 0 || drawable == null || imageState.currentRect.width <= 0 || imageState.currentRect.height <= 0) {
            super.onDraw(canvas);
            return;
        }
        int save = canvas.save();
        // The translate comes first, so clipRect and setBounds can work from 0,0 inside the rect.
        canvas.translate(imageState.currentRect.left, imageState.currentRect.top);
        canvas.clipRect(0, 0, imageState.currentRect.width, imageState.currentRect.height);
        // Scaling comes after the clip, so zoom only enlarges the picture inside the rect: at
        // scale 2 in a 500×400 rect, only the top-left 250×200 of the drawable shows.
        canvas.scale(imageState.scale, imageState.scale);
        // Bounds are cut to whole pixels each frame, and the drawable is stretched to the rect
        // without keeping its aspect ratio.
        drawable.setBounds(0, 0, (int) imageState.currentRect.width, (int) imageState.currentRect.height);
        drawable.draw(canvas);
        // Undoes the translate, clip and scale, so drawing after this view is unaffected.
        canvas.restoreToCount(save);
    }

    /**
     * Progress is reported before the new rect is written, so callback.onProgress sees the
     * fraction of the new frame while currentRect still holds the previous frame.
     */
    static final class TransferInUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public static ChangeQuickRedirect patchRedirect;

        TransferInUpdateListener(TransferImage image) {
            transferImage = image;
        }

        final TransferImage transferImage;

        @Override
        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
            synchronized (this) {
                // The frame is applied only when the proxy call returns isSupported false; the
                // same guard wraps every listener body below.
                if (!PatchProxy.proxy(new Object[]{valueAnimator}, this, patchRedirect, false, 33505).isSupported) {
                    if (this.transferImage.callback != null) {
                        this.transferImage.callback.onProgress(this.transferImage.mode, valueAnimator.getAnimatedFraction());
                    }
                    this.transferImage.imageState.currentRect.left = (Float) valueAnimator.getAnimatedValue("left");
                    this.transferImage.imageState.currentRect.top = (Float) valueAnimator.getAnimatedValue("top");
                    this.transferImage.imageState.currentRect.width = (Float) valueAnimator.getAnimatedValue("width");
                    this.transferImage.imageState.currentRect.height = (Float) valueAnimator.getAnimatedValue("height");
                    this.transferImage.invalidate();
                }
            }
        }
    }

    /**
     * Writes scale as well as the rect, but sends no progress, because restore is not an opening
     * or closing.
     */
    static final class RestoreUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public static ChangeQuickRedirect patchRedirect;

        RestoreUpdateListener(TransferImage image) {
            transferImage = image;
        }

        final TransferImage transferImage;

        @Override
        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
            synchronized (this) {
                if (!PatchProxy.proxy(new Object[]{valueAnimator}, this, patchRedirect, false, 33506).isSupported) {
                    this.transferImage.imageState.currentRect.left = (Float) valueAnimator.getAnimatedValue("left");
                    this.transferImage.imageState.currentRect.top = (Float) valueAnimator.getAnimatedValue("top");
                    this.transferImage.imageState.currentRect.width = (Float) valueAnimator.getAnimatedValue("width");
                    this.transferImage.imageState.currentRect.height = (Float) valueAnimator.getAnimatedValue("height");
                    this.transferImage.imageState.scale = (Float) valueAnimator.getAnimatedValue("scale");
                    this.transferImage.invalidate();
                }
            }
        }
    }

    static final class TransferInListener extends AnimatorListenerAdapter {
        public static ChangeQuickRedirect patchRedirect;

        TransferInListener(TransferImage image) {
            transferImage = image;
        }

        final TransferImage transferImage;

        @Override
        public final void onAnimationEnd(Animator animator) {
            if (!PatchProxy.proxy(new Object[]{animator}, this, patchRedirect, false, 33508).isSupported) {
                // Only after an enter animation is the thumbnail rect copied into the saved
                // fields.
                if (this.transferImage.status == 201) {
                    this.transferImage.savedLeft = (int) this.transferImage.imageState.originRect.left;
                    this.transferImage.savedTop = (int) this.transferImage.imageState.originRect.top;
                    this.transferImage.savedWidth = (int) this.transferImage.imageState.originRect.width;
                    this.transferImage.savedHeight = (int) this.transferImage.imageState.originRect.height;
                }
                if (this.transferImage.mode == 1 && this.transferImage.status == 202) {
                    this.transferImage.mode = 0;
                }
                // onEnd receives mode after any reset above.
                if (this.transferImage.callback != null) {
                    this.transferImage.callback.onEnd(this.transferImage.mode, this.transferImage.position, this.transferImage.status);
                }
            }
        }

        @Override
        public final void onAnimationStart(Animator animator) {
            if (!PatchProxy.proxy(new Object[]{animator}, this, patchRedirect, false, 33507).isSupported && this.transferImage.callback != null) {
                // mode and status were set by transformIn before animator.start(), so onStart
                // already sees 1 and 201.
                this.transferImage.callback.onStart(this.transferImage.mode, this.transferImage.position, this.transferImage.status);
            }
        }
    }

    static final class TransferOutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public static ChangeQuickRedirect patchRedirect;

        TransferOutUpdateListener(TransferImage image) {
            transferImage = image;
        }

        final TransferImage transferImage;

        @Override
        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
            synchronized (this) {
                if (!PatchProxy.proxy(new Object[]{valueAnimator}, this, patchRedirect, false, 33509).isSupported) {
                    if (this.transferImage.callback != null) {
                        this.transferImage.callback.onProgress(this.transferImage.mode, valueAnimator.getAnimatedFraction());
                    }
                    // Both the rect and the zoom shrink together, reaching originRect and scale 1
                    // on the final frame.
                    this.transferImage.imageState.scale = (Float) valueAnimator.getAnimatedValue("scale");
                    this.transferImage.imageState.currentRect.left = (Float) valueAnimator.getAnimatedValue("left");
                    this.transferImage.imageState.currentRect.top = (Float) valueAnimator.getAnimatedValue("top");
                    this.transferImage.imageState.currentRect.width = (Float) valueAnimator.getAnimatedValue("width");
                    this.transferImage.imageState.currentRect.height = (Float) valueAnimator.getAnimatedValue("height");
                    this.transferImage.invalidate();
                }
            }
        }
    }

    static final class TransferOutListener extends AnimatorListenerAdapter {
        public static ChangeQuickRedirect patchRedirect;

        TransferOutListener(TransferImage image) {
            transferImage = image;
        }

        final TransferImage transferImage;

        @Override
        public final void onAnimationEnd(Animator animator) {
            if (!PatchProxy.proxy(new Object[]{animator}, this, patchRedirect, false, 33511).isSupported) {
                // onEnd is called before the mode check below, so callback still sees the mode as
                // it was during the animation.
                if (this.transferImage.callback != null) {
                    this.transferImage.callback.onEnd(this.transferImage.mode, this.transferImage.position, this.transferImage.status);
                }
                if (this.transferImage.mode == 1) {
                    this.transferImage.mode = 0;
                }
            }
        }

        @Override
        public final void onAnimationStart(Animator animator) {
            if (!PatchProxy.proxy(new Object[]{animator}, this, patchRedirect, false, 33510).isSupported && this.transferImage.callback != null) {
                this.transferImage.callback.onStart(this.transferImage.mode, this.transferImage.position, this.transferImage.status);
            }
        }
    }

    static final class RedirectHolder {
        public static ChangeQuickRedirect patchRedirect;
    }
}

/*
 * Animates a product image between a thumbnail rectangle and the full view bounds. Call
 * setStartRect first: transformIn grows from animState.startRect and transformOut shrinks back to
 * it. Each animation is a ValueAnimator over named float properties. Its update listener copies
 * the values into animState.currentRect, and into scale where that is animated, then invalidates;
 * onDraw draws the drawable inside currentRect. state and status are set before the animator
 * starts so that TransferListener callbacks can read them. Each nested listener skips its body
 * when PatchProxy reports isSupported.
 */
package com.ss.android.ugc.aweme.commerce.sdk.gallery.view.image;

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
 * 商品大图：在缩略图位置（startRect）与整页之间放大/缩小过渡。state 1 打开中，2 关闭中，0 静止；
 * status 201 进入，202 离开。
 */
public class TransferImage extends AppCompatImageView {
    /**
     * Reported to TransferListener as the status argument: ENTER for transformIn, LEAVE for
     * transformOut.
     */
    public static final int STATUS_ENTER = 201;
    public static final int STATUS_LEAVE = 202;

    public TransferListener listener;
    /**
     * 0 makes onDraw fall back to plain ImageView drawing. transformIn sets 1 and transformOut
     * sets 2; end listeners may reset it to 0.
     */
    public int state;
    public int status;
    /**
     * Not set within this class; it is only passed through to onStart and onEnd.
     */
    public int position;
    public final AnimState animState = new AnimState();
    /**
     * Filled when an enter animation ends, with startRect truncated to ints, e.g. a left of 12.7
     * is saved as 12.
     */
    public int savedLeft;
    public int savedTop;
    public int savedWidth;
    public int savedHeight;
    /**
     * Milliseconds; applies to animations started after setDuration.
     */
    private long duration = 300;

    public interface TransferListener {
        void onProgress(int state, float fraction);

        void onStart(int state, int position, int status);

        void onEnd(int state, int position, int status);
    }

    /**
     * Mutable, so update listeners overwrite fields on every frame instead of allocating a new
     * rectangle.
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

    public static final class AnimState {
        public final Rect currentRect = new Rect();
        public final Rect startRect = new Rect();
        /**
         * At 1, onDraw applies no extra scaling; restore and transformOut animate it back to 1.
         */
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

    /** 缩略图在屏幕上的位置：打开从这里放大，关闭缩回这里 */
    public void setStartRect(float left, float top, float width, float height) {
        animState.startRect.set(left, top, width, height);
    }

    /**
     * Builds one holder per field, named left, top, width and height. The update listeners read
     * values back by these exact names, so renaming one here breaks those lookups.
     */
    private PropertyValuesHolder[] rectValues(Rect from, float toLeft, float toTop, float toWidth, float toHeight) {
        return new PropertyValuesHolder[]{
                PropertyValuesHolder.ofFloat("left", from.left, toLeft),
                PropertyValuesHolder.ofFloat("top", from.top, toTop),
                PropertyValuesHolder.ofFloat("width", from.width, toWidth),
                PropertyValuesHolder.ofFloat("height", from.height, toHeight)};
    }

    /**
     * Adds a scale holder from the current scale to 1 in front of the four rect holders. A scale
     * left at 2 by a pinch eases back to 1 over the same duration.
     */
    private PropertyValuesHolder[] withScale(PropertyValuesHolder[] rect) {
        return new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("scale", animState.scale, 1f),
                rect[0], rect[1], rect[2], rect[3]};
    }

    /** 从缩略图放大到整页 */
    public void transformIn() {
        // Set before start so that onStart and every onProgress see the enter values.
        state = 1;
        status = STATUS_ENTER;
        // Animates from startRect to the whole view, e.g. (40, 300, 200, 200) grows to (0, 0,
        // 1080, 1920) on a 1080×1920 view. getWidth and getHeight are read now, so an unlaid-out
        // view targets 0×0.
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(
                rectValues(animState.startRect, 0, 0, getWidth(), getHeight()));
        animator.setDuration(duration);
        animator.addUpdateListener(new TransferInUpdateListener(this));
        animator.addListener(new TransferInListener(this));
        animator.start();
    }

    /** 从整页缩回缩略图 */
    public void transformOut() {
        state = 2;
        status = STATUS_LEAVE;
        // The out animation always starts from the full view, not from currentRect, even if the
        // image was dragged or shrunk before.
        Rect from = new Rect();
        from.set(0, 0, getWidth(), getHeight());
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(withScale(rectValues(from,
                animState.startRect.left, animState.startRect.top, animState.startRect.width, animState.startRect.height)));
        animator.setDuration(duration);
        animator.addUpdateListener(new TransferOutUpdateListener(this));
        animator.addListener(new TransferOutListener(this));
        animator.start();
    }

    /** 拖动/缩放后弹回整页、比例 1 */
    public void restore() {
        // Starts from wherever currentRect is now. No start or end listener is attached, so state
        // stays unchanged and TransferListener receives no callbacks.
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(withScale(
                rectValues(animState.currentRect, 0, 0, getWidth(), getHeight())));
        animator.setDuration(duration);
        animator.addUpdateListener(new RestoreUpdateListener(this));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Before the first update frame, currentRect is still zero-sized, so that frame draws the
        // ordinary way even though state is already nonzero.
        if (state == 0 || drawable == null || animState.currentRect.width <= 0 || animState.currentRect.height <= 0) {
            super.onDraw(canvas);
            return;
        }
        // save and restoreToCount keep the translate, clip and scale from leaking into later
        // drawing on this canvas.
        int save = canvas.save();
        canvas.translate(animState.currentRect.left, animState.currentRect.top);
        // The clip is applied after the translation but before the scale, so it bounds the image
        // in unscaled pixels of currentRect.
        canvas.clipRect(0, 0, animState.currentRect.width, animState.currentRect.height);
        canvas.scale(animState.scale, animState.scale);
        // The drawable is stretched to fill currentRect and then enlarged by scale from the rect's
        // top-left corner, cut off by the clip above.
        drawable.setBounds(0, 0, (int) animState.currentRect.width, (int) animState.currentRect.height);
        drawable.draw(canvas);
        canvas.restoreToCount(save);
    }

    /**
     * Drives transformIn: copies the four rect values on each frame, but not scale, which that
     * animation does not include.
     */
    static final class TransferInUpdateListener implements ValueAnimator.AnimatorUpdateListener {
      public static ChangeQuickRedirect changeRedirect;

      final TransferImage transferImage;

      TransferInUpdateListener(TransferImage transferimage) {
        transferImage = transferimage;
      }

      @Override
      public final void onAnimationUpdate(ValueAnimator valueanimator) {
        synchronized (this) {
          // When PatchProxy reports isSupported, nothing below runs for this frame.
          if (!PatchProxy.proxy(new Object[]{valueanimator}, this, changeRedirect, false, 68042).isSupported) {
            if (transferImage.listener != null) {
              // Progress is reported before currentRect is updated for this frame.
              transferImage.listener.onProgress(transferImage.state, valueanimator.getAnimatedFraction());
            }
            transferImage.animState.currentRect.left = ((Float)valueanimator.getAnimatedValue("left")).floatValue();
            transferImage.animState.currentRect.top = ((Float)valueanimator.getAnimatedValue("top")).floatValue();
            transferImage.animState.currentRect.width = ((Float)valueanimator.getAnimatedValue("width")).floatValue();
            transferImage.animState.currentRect.height = ((Float)valueanimator.getAnimatedValue("height")).floatValue();
            transferImage.invalidate();
            return;
          }
        }
      }
    }

    /**
     * Drives restore: like the enter listener, but also copies scale and reports no progress.
     */
    static final class RestoreUpdateListener implements ValueAnimator.AnimatorUpdateListener {
      public static ChangeQuickRedirect changeRedirect;

      final TransferImage transferImage;

      RestoreUpdateListener(TransferImage transferimage) {
        transferImage = transferimage;
      }

      @Override
      public final void onAnimationUpdate(ValueAnimator valueanimator) {
        synchronized (this) {
          if (!PatchProxy.proxy(new Object[]{valueanimator}, this, changeRedirect, false, 68043).isSupported) {
            transferImage.animState.currentRect.left = ((Float)valueanimator.getAnimatedValue("left")).floatValue();
            transferImage.animState.currentRect.top = ((Float)valueanimator.getAnimatedValue("top")).floatValue();
            transferImage.animState.currentRect.width = ((Float)valueanimator.getAnimatedValue("width")).floatValue();
            transferImage.animState.currentRect.height = ((Float)valueanimator.getAnimatedValue("height")).floatValue();
            transferImage.animState.scale = ((Float)valueanimator.getAnimatedValue("scale")).floatValue();
            transferImage.invalidate();
            return;
          }
        }
      }
    }

    static final class TransferInListener extends AnimatorListenerAdapter {
      public static ChangeQuickRedirect changeRedirect;

      final TransferImage transferImage;

      TransferInListener(TransferImage transferimage) {
        transferImage = transferimage;
      }

      @Override
      public final void onAnimationEnd(Animator animator) {
        if (!PatchProxy.proxy(new Object[]{animator}, this, changeRedirect, false, 68045).isSupported) {
          if (transferImage.status == STATUS_ENTER) {
            // Keeps the thumbnail rectangle from the enter animation, as ints.
            transferImage.savedLeft = (int)transferImage.animState.startRect.left;
            transferImage.savedTop = (int)transferImage.animState.startRect.top;
            transferImage.savedWidth = (int)transferImage.animState.startRect.width;
            transferImage.savedHeight = (int)transferImage.animState.startRect.height;
          }
          if (transferImage.state == 1 && transferImage.status == STATUS_LEAVE) {
            transferImage.state = 0;
          }
          // The listener sees state after the adjustment above; following a plain transformIn it
          // is still 1.
          if (transferImage.listener != null) {
            transferImage.listener.onEnd(transferImage.state, transferImage.position, transferImage.status);
            return;
          }
        }
      }

      @Override
      public final void onAnimationStart(Animator animator) {
        // Reports the state and status that transformIn set just before start.
        if (!PatchProxy.proxy(new Object[]{animator}, this, changeRedirect, false, 68044).isSupported && transferImage.listener != null) {
          transferImage.listener.onStart(transferImage.state, transferImage.position, transferImage.status);
          return;
        }
      }
    }

    /**
     * Drives transformOut: copies scale as well as the rect, since that animator is built with
     * withScale.
     */
    static final class TransferOutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
      public static ChangeQuickRedirect changeRedirect;

      final TransferImage transferImage;

      TransferOutUpdateListener(TransferImage transferimage) {
        transferImage = transferimage;
      }

      @Override
      public final void onAnimationUpdate(ValueAnimator valueanimator) {
        synchronized (this) {
          if (!PatchProxy.proxy(new Object[]{valueanimator}, this, changeRedirect, false, 68046).isSupported) {
            if (transferImage.listener != null) {
              transferImage.listener.onProgress(transferImage.state, valueanimator.getAnimatedFraction());
            }
            transferImage.animState.scale = ((Float)valueanimator.getAnimatedValue("scale")).floatValue();
            transferImage.animState.currentRect.left = ((Float)valueanimator.getAnimatedValue("left")).floatValue();
            transferImage.animState.currentRect.top = ((Float)valueanimator.getAnimatedValue("top")).floatValue();
            transferImage.animState.currentRect.width = ((Float)valueanimator.getAnimatedValue("width")).floatValue();
            transferImage.animState.currentRect.height = ((Float)valueanimator.getAnimatedValue("height")).floatValue();
            transferImage.invalidate();
            return;
          }
        }
      }
    }

    static final class TransferOutListener extends AnimatorListenerAdapter {
      public static ChangeQuickRedirect changeRedirect;

      final TransferImage transferImage;

      TransferOutListener(TransferImage transferimage) {
        transferImage = transferimage;
      }

      @Override
      public final void onAnimationEnd(Animator animator) {
        if (PatchProxy.proxy(new Object[]{animator}, this, changeRedirect, false, 68048).isSupported) {
          return;
        }
        // onEnd receives state before the reset below runs.
        if (transferImage.listener != null) {
          transferImage.listener.onEnd(transferImage.state, transferImage.position, transferImage.status);
        }
        if (transferImage.state == 1) {
          transferImage.state = 0;
        }
      }

      @Override
      public final void onAnimationStart(Animator animator) {
        if (!PatchProxy.proxy(new Object[]{animator}, this, changeRedirect, false, 68047).isSupported && transferImage.listener != null) {
          transferImage.listener.onStart(transferImage.state, transferImage.position, transferImage.status);
          return;
        }
      }
    }

    static final class RedirectHolder {
      public static ChangeQuickRedirect changeRedirect;
    }
}

package com.bytedance.android.livesdk.livecommerce.gallery.view.image;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A gallery picture that can animate between its thumbnail rect (originRect) and the full page:
 * mode 1 while opening, 2 while closing, 0 at rest; status 201 enter, 202 leave.
 */
public class TransferImage extends AppCompatImageView {
    public static final int STATUS_ENTER = 201;
    public static final int STATUS_LEAVE = 202;

    public TransferCallback callback;
    public int mode;
    public int status;
    public int position;
    public final ImageState imageState = new ImageState();
    public int savedLeft;
    public int savedTop;
    public int savedWidth;
    public int savedHeight;
    private long duration = 300;

    public interface TransferCallback {
        void onProgress(int mode, float fraction);

        void onStart(int mode, int position, int status);

        void onEnd(int mode, int position, int status);
    }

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
        imageState.originRect.set(left, top, width, height);
    }

    private PropertyValuesHolder[] rectValues(Rect from, float toLeft, float toTop, float toWidth, float toHeight) {
        return new PropertyValuesHolder[]{
                PropertyValuesHolder.ofFloat("left", from.left, toLeft),
                PropertyValuesHolder.ofFloat("top", from.top, toTop),
                PropertyValuesHolder.ofFloat("width", from.width, toWidth),
                PropertyValuesHolder.ofFloat("height", from.height, toHeight)};
    }

    /** Grows from the thumbnail rect to the full view. */
    public void transformIn() {
        mode = 1;
        status = STATUS_ENTER;
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(
                rectValues(imageState.originRect, 0, 0, getWidth(), getHeight()));
        animator.setDuration(duration);
        animator.addUpdateListener(new TransferImage$1(this));
        animator.addListener(new TransferImage$3(this));
        animator.start();
    }

    /** Shrinks back into the thumbnail rect. */
    public void transformOut() {
        mode = 2;
        status = STATUS_LEAVE;
        Rect from = new Rect();
        from.set(0, 0, getWidth(), getHeight());
        PropertyValuesHolder[] rect = rectValues(from, imageState.originRect.left, imageState.originRect.top,
                imageState.originRect.width, imageState.originRect.height);
        PropertyValuesHolder[] values = new PropertyValuesHolder[]{
                PropertyValuesHolder.ofFloat("scale", imageState.scale, 1f), rect[0], rect[1], rect[2], rect[3]};
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(values);
        animator.setDuration(duration);
        animator.addUpdateListener(new TransferImage$4(this));
        animator.addListener(new TransferImage$5(this));
        animator.start();
    }

    /** Springs a dragged picture back to the full view, scale 1. */
    public void restore() {
        PropertyValuesHolder[] rect = rectValues(imageState.currentRect, 0, 0, getWidth(), getHeight());
        PropertyValuesHolder[] values = new PropertyValuesHolder[]{
                PropertyValuesHolder.ofFloat("scale", imageState.scale, 1f), rect[0], rect[1], rect[2], rect[3]};
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(values);
        animator.setDuration(duration);
        animator.addUpdateListener(new TransferImage$2(this));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (mode == 0 || drawable == null || imageState.currentRect.width <= 0 || imageState.currentRect.height <= 0) {
            super.onDraw(canvas);
            return;
        }
        int save = canvas.save();
        canvas.translate(imageState.currentRect.left, imageState.currentRect.top);
        canvas.clipRect(0, 0, imageState.currentRect.width, imageState.currentRect.height);
        canvas.scale(imageState.scale, imageState.scale);
        drawable.setBounds(0, 0, (int) imageState.currentRect.width, (int) imageState.currentRect.height);
        drawable.draw(canvas);
        canvas.restoreToCount(save);
    }
}

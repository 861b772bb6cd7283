package com.ss.android.ugc.aweme.commerce.sdk.gallery.view.image;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 商品大图：在缩略图位置（startRect）与整页之间放大/缩小过渡。state 1 打开中，2 关闭中，0 静止；
 * status 201 进入，202 离开。
 */
public class TransferImage extends AppCompatImageView {
    public static final int STATUS_ENTER = 201;
    public static final int STATUS_LEAVE = 202;

    public TransferListener listener;
    public int state;
    public int status;
    public int position;
    public final AnimState animState = new AnimState();
    public int savedLeft;
    public int savedTop;
    public int savedWidth;
    public int savedHeight;
    private long duration = 300;

    public interface TransferListener {
        void onProgress(int state, float fraction);

        void onStart(int state, int position, int status);

        void onEnd(int state, int position, int status);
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

    public static final class AnimState {
        public final Rect currentRect = new Rect();
        public final Rect startRect = new Rect();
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

    private PropertyValuesHolder[] rectValues(Rect from, float toLeft, float toTop, float toWidth, float toHeight) {
        return new PropertyValuesHolder[]{
                PropertyValuesHolder.ofFloat("left", from.left, toLeft),
                PropertyValuesHolder.ofFloat("top", from.top, toTop),
                PropertyValuesHolder.ofFloat("width", from.width, toWidth),
                PropertyValuesHolder.ofFloat("height", from.height, toHeight)};
    }

    private PropertyValuesHolder[] withScale(PropertyValuesHolder[] rect) {
        return new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("scale", animState.scale, 1f),
                rect[0], rect[1], rect[2], rect[3]};
    }

    /** 从缩略图放大到整页 */
    public void transformIn() {
        state = 1;
        status = STATUS_ENTER;
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(
                rectValues(animState.startRect, 0, 0, getWidth(), getHeight()));
        animator.setDuration(duration);
        animator.addUpdateListener(new TransferImage$1(this));
        animator.addListener(new TransferImage$3(this));
        animator.start();
    }

    /** 从整页缩回缩略图 */
    public void transformOut() {
        state = 2;
        status = STATUS_LEAVE;
        Rect from = new Rect();
        from.set(0, 0, getWidth(), getHeight());
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(withScale(rectValues(from,
                animState.startRect.left, animState.startRect.top, animState.startRect.width, animState.startRect.height)));
        animator.setDuration(duration);
        animator.addUpdateListener(new TransferImage$4(this));
        animator.addListener(new TransferImage$5(this));
        animator.start();
    }

    /** 拖动/缩放后弹回整页、比例 1 */
    public void restore() {
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(withScale(
                rectValues(animState.currentRect, 0, 0, getWidth(), getHeight())));
        animator.setDuration(duration);
        animator.addUpdateListener(new TransferImage$2(this));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (state == 0 || drawable == null || animState.currentRect.width <= 0 || animState.currentRect.height <= 0) {
            super.onDraw(canvas);
            return;
        }
        int save = canvas.save();
        canvas.translate(animState.currentRect.left, animState.currentRect.top);
        canvas.clipRect(0, 0, animState.currentRect.width, animState.currentRect.height);
        canvas.scale(animState.scale, animState.scale);
        drawable.setBounds(0, 0, (int) animState.currentRect.width, (int) animState.currentRect.height);
        drawable.draw(canvas);
        canvas.restoreToCount(save);
    }
}

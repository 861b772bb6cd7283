/*
 * startFade takes 100 ms to fade out and 100 ms to fade back, with the image swap in between;
 * without a listener the view only blinks.
 */
package com.ss.android.ugc.aweme.detail.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 换图时先淡出、换图、再淡入的图标；换成什么图由 ImageUpdater 决定
 */
public class FadeImageView extends ImageView {
    public interface ImageUpdater {
        void updateImage(ImageView imageView);
    }

    private ImageUpdater listener;

    public FadeImageView(Context context) {
        super(context);
    }

    public FadeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ImageUpdater listener) {
        this.listener = listener;
    }

    public void startFade() {
        // Cancelling drops a running fade's end action, so a repeated call restarts from the
        // current alpha and only the newest fade updates the image.
        animate().cancel();
        animate().alpha(0f).setDuration(100).withEndAction(() -> {
            if (listener != null) {
                listener.updateImage(this);
            }
            animate().alpha(1f).setDuration(100).start();
        }).start();
    }
}

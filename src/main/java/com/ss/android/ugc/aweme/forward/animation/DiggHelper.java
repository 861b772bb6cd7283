package com.ss.android.ugc.aweme.forward.animation;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.facebook.c.c_2;
import com.ss.android.ugc.aweme.R;

/**
 * Plays the explode animation on a like button of a forwarded item: the button shrinks away, the
 * explode animation plays in its place (DiggHelper$1), then the liked heart shows.
 */
public class DiggHelper {
    final Context context;
    final ImageView imageView;
    c_2 animation;
    final c_2.c_3 listener;

    public DiggHelper(ImageView imageView) {
        this.imageView = imageView;
        this.context = imageView.getContext();
        this.listener = () -> {
            imageView.setImageAlpha(254);
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.feed_digg_liked));
        };
    }

    public void playDiggAnimation() {
        imageView.animate().scaleX(0f).scaleY(0f).setDuration(200).withEndAction(new DiggHelper$1(this)).start();
    }
}

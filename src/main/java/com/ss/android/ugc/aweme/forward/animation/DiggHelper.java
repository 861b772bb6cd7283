package com.ss.android.ugc.aweme.forward.animation;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.keyframes.KeyframesDrawable;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.flowfeed.listener.DiggActionListener;

/**
 * Plays the explode animation on a like button of a forwarded item: the button shrinks away, the
 * explode animation plays in its place (DiggHelper$1), then the liked heart shows.
 */
public class DiggHelper {
    final Context context;
    final ImageView imageView;
    KeyframesDrawable animation;
    final KeyframesDrawable.OnAnimationEnd listener;
    TextView countView;
    DiggActionListener actionListener;
    int repeatCount;
    int likedResId = R.drawable.feed_digg_liked;
    Aweme aweme;
    boolean busy;

    public DiggHelper(ImageView imageView) {
        this.imageView = imageView;
        this.context = imageView.getContext();
        this.listener = () -> {
            imageView.setImageAlpha(254);
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.feed_digg_liked));
        };
    }

    /**
     * 带点赞数的点赞按钮：点击时按当前状态点赞或取消，交给 actionListener 去请求；likedResId 为已赞图标
     */
    public DiggHelper(Context context, ImageView diggView, TextView diggCountView, DiggActionListener actionListener,
            int repeatCount, int likedResId) {
        this.context = context;
        this.imageView = diggView;
        this.countView = diggCountView;
        this.actionListener = actionListener;
        this.repeatCount = repeatCount;
        this.likedResId = likedResId;
        this.listener = () -> {
            imageView.setImageAlpha(254);
            imageView.setImageDrawable(ContextCompat.getDrawable(context, likedResId));
        };
    }

    /** 动画进行中 */
    public boolean isBusy() {
        return busy;
    }

    public void setAweme(Aweme aweme) {
        this.aweme = aweme;
        updateAwemeDigg(aweme);
    }

    /** 按 aweme 的点赞状态和点赞数刷新按钮 */
    public void updateAwemeDigg(Aweme aweme) {
        boolean liked = aweme.getUserDigg() == 1;
        if (!busy || !liked) {
            imageView.setImageAlpha(255);
            imageView.setImageDrawable(ContextCompat.getDrawable(context, liked ? likedResId : R.drawable.feed_digg_normal));
        }
        if (countView != null) {
            countView.setText(String.valueOf(aweme.getStatistics() == null ? 0 : aweme.getStatistics().getDiggCount()));
        }
    }

    /** 未赞时播放点赞动画并点赞，已赞时取消（都经 onDigg，type 1 / 0）；duration 内不再响应 */
    public void showLikeAnimation(String groupId, long duration) {
        if (aweme == null || busy) {
            return;
        }
        busy = true;
        imageView.postDelayed(() -> busy = false, duration);
        if (aweme.getUserDigg() != 1) {
            playDiggAnimation();
            actionListener.onDigg(aweme, 1, groupId, duration);
        } else {
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.feed_digg_normal));
            actionListener.onDigg(aweme, 0, groupId, duration);
        }
    }

    public void playDiggAnimation() {
        imageView.animate().scaleX(0f).scaleY(0f).setDuration(200).withEndAction(new DiggHelper$1(this)).start();
    }
}

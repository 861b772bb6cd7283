/*
 * Drives the like button of a feed item. It shows the liked or normal icon from an Aweme's digg
 * state. On a tap it either plays the explode animation and reports a like, or shows the normal
 * icon and reports an unlike, both through DiggActionListener. The busy flag is set on a tap and
 * cleared after the given duration; it blocks further taps and keeps updateAwemeDigg from
 * overwriting the animation. playDiggAnimation shrinks the button, then LoadAnimationRunnable
 * loads the keyframes animation and plays one loop of it in the button, and the shared end
 * listener puts the liked icon back.
 */
package com.ss.android.ugc.aweme.forward.animation;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bytedance.ies.ugc.appcontext.AppContextManager;
import com.facebook.keyframes.KeyframesDrawable;
import com.facebook.keyframes.KeyframesDrawableBuilder;
import com.facebook.keyframes.model.KFImage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.anim.AnimationLoadListener;
import com.ss.android.ugc.aweme.anim.AnimationLoader;
import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.flowfeed.listener.DiggActionListener;

/**
 * Plays the explode animation on a like button of a forwarded item: the button shrinks away, the
 * explode animation plays in its place (LoadAnimationRunnable), then the liked heart shows.
 */
public class DiggHelper {
    final Context context;
    final ImageView imageView;
    /**
     * Built anew on each load and null until the first load succeeds; if the particle drawable is
     * missing it is not reassigned.
     */
    KeyframesDrawable animation;
    /**
     * Runs when the explode animation stops at its loop end and swaps the keyframes drawable for
     * the liked icon at image alpha 254.
     */
    final KeyframesDrawable.OnAnimationEnd listener;
    TextView countView;
    DiggActionListener actionListener;
    int repeatCount;
    int likedResId = R.drawable.feed_digg_liked;
    Aweme aweme;
    /**
     * True from a tap until the duration given to showLikeAnimation has elapsed; it is not tied to
     * the end of the animation itself.
     */
    boolean busy;

    public DiggHelper(ImageView imageView) {
        this.imageView = imageView;
        this.context = imageView.getContext();
        // This constructor keeps likedResId at its default, so its end icon is the same liked icon
        // that updateAwemeDigg shows.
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
        // While busy, a liked state leaves the image alone so the running explode animation is not
        // replaced; an unliked state always resets it to the normal icon at full alpha.
        if (!busy || !liked) {
            imageView.setImageAlpha(255);
            imageView.setImageDrawable(ContextCompat.getDrawable(context, liked ? likedResId : R.drawable.feed_digg_normal));
        }
        if (countView != null) {
            // A missing statistics object shows as 0.
            countView.setText(String.valueOf(aweme.getStatistics() == null ? 0 : aweme.getStatistics().getDiggCount()));
        }
    }

    /** 未赞时播放点赞动画并点赞，已赞时取消（都经 onDigg，type 1 / 0）；duration 内不再响应 */
    public void showLikeAnimation(String groupId, long duration) {
        if (aweme == null || busy) {
            return;
        }
        busy = true;
        // For example, a duration of 1000 ignores every further tap for one second, whatever the
        // animation is doing by then.
        imageView.postDelayed(() -> busy = false, duration);
        // Any digg value other than 1 counts as not liked and takes the like path.
        if (aweme.getUserDigg() != 1) {
            playDiggAnimation();
            actionListener.onDigg(aweme, 1, groupId, duration);
        } else {
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.feed_digg_normal));
            actionListener.onDigg(aweme, 0, groupId, duration);
        }
    }

    public void playDiggAnimation() {
        // Shrinks the button to nothing over 200 ms, and the animation load starts only once the
        // shrink has ended.
        imageView.animate().scaleX(0f).scaleY(0f).setDuration(200).withEndAction(new LoadAnimationRunnable(this)).start();
    }

    static final class LoadAnimationRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        final DiggHelper owner;

        LoadAnimationRunnable(DiggHelper helper) {
            this.owner = helper;
        }

        @Override // java.lang.Runnable
        public final void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 111033).isSupported) {
                return;
            }
            // The load goes through the application context, while the particle drawable below is
            // taken from the helper's own context.
            AnimationLoader.getInstance().loadAnimation(AppContextManager.INSTANCE.getApplicationContext(), "new_follow_anim_likes_explode", new AnimationLoadListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.ss.android.ugc.aweme.anim.AnimationLoadListener
                public final void onAnimationLoaded(KFImage model, String str) {
                    if (PatchProxy.proxy(new Object[]{model, str}, this, changeQuickRedirect, false, 111032).isSupported) {
                        return;
                    }
                    Drawable drawable = ContextCompat.getDrawable(owner.context, 2130841742);
                    if (drawable != null) {
                        // The particle image gets fixed bounds of 120 by 114 pixels and is paired
                        // with the name "keyframes" and an identity matrix for the keyframes
                        // builder.
                        drawable.setBounds(0, 0, 120, 114);
                        owner.animation = new KeyframesDrawableBuilder().withImage(model).withExperimentalFeatures().withParticleFeatureConfigs(Pair.create("keyframes", Pair.create(drawable, new Matrix()))).build();
                    }
                    ImageView imageView = owner.imageView;
                    // Scales the button back up within 1 ms, since it was shrunk to zero before
                    // the load.
                    imageView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(1).start();
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    imageView.setImageDrawable(owner.animation);
                    // The image alpha stays 0 while the explode drawable plays; the end listener
                    // raises it to 254 together with the liked icon.
                    imageView.setImageAlpha(0);
                    owner.animation.startAnimation();
                    // Plays a single loop, after which the listener set on the next line runs.
                    owner.animation.stopAnimationAtLoopEnd();
                    owner.animation.setAnimationListener(owner.listener);
                }
            });
        }
    }
}

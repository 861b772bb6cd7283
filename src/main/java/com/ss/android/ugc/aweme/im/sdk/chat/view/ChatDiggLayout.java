/*
 * Shows a one-shot like animation centred over a chat message. showLikeView makes the hidden
 * square view visible and has Fresco load the given animation. When the image arrives,
 * LikeImageListener limits the animation to one loop and starts it. OnePassAnimationListener hides
 * the view again once the animation stops, and stops it itself if it begins a repeat. A result
 * that is not animated only gets logged and leaves the view shown.
 */
package com.ss.android.ugc.aweme.im.sdk.chat.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.framework.log.AppLog;

/**
 * 聊天里双击点赞：在消息上方放一遍点赞动图，放完藏起来
 */
public class ChatDiggLayout extends FrameLayout {
    /**
     * Created hidden in the constructor and reused for every like; each showLikeView call replaces
     * its controller.
     */
    final SimpleDraweeView likeView;

    public ChatDiggLayout(Context context) {
        this(context, null);
    }

    public ChatDiggLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        likeView = new SimpleDraweeView(context);
        likeView.setVisibility(View.GONE);
        // 96 dp in pixels, for example 288 at a density of 3; the view is square at that size and
        // centred in the layout.
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        addView(likeView, new LayoutParams(size, size, Gravity.CENTER));
    }

    /** 加载点赞动图，加载好后只放一遍 */
    public void showLikeView(Uri animation) {
        // The view becomes visible before loading starts, so a load that never delivers a final
        // image leaves it on screen.
        likeView.setVisibility(View.VISIBLE);
        likeView.setController(Fresco.newDraweeControllerBuilder()
                .setUri(animation)
                .setControllerListener(new LikeImageListener(this))
                .build());
    }

    static final class LikeImageListener extends BaseControllerListener<ImageInfo> {
        public static ChangeQuickRedirect quickRedirect;
        final ChatDiggLayout layout;

        LikeImageListener(ChatDiggLayout chatDiggLayout) {
            this.layout = chatDiggLayout;
        }

        @Override
        public final void onFinalImageSet(String str, ImageInfo imageInfo, Animatable animatable) {
            // The body runs only when PatchProxy.proxy does not report the call as supported; the
            // same guard wraps each listener method below.
            if (!PatchProxy.proxy(new Object[]{str, imageInfo, animatable}, this, quickRedirect, false, 118679).isSupported) {
                if (animatable instanceof AnimatedDrawable2) {
                    AnimatedDrawable2 animatedDrawable2 = (AnimatedDrawable2) animatable;
                    // Wraps the drawable's own backend in a LoopCountBackend given 1 before the
                    // animation starts.
                    animatedDrawable2.setAnimationBackend(new LoopCountBackend(animatedDrawable2.getAnimationBackend(), 1));
                    // The listener keeps this drawable so that onAnimationRepeat can stop it
                    // directly.
                    animatedDrawable2.setAnimationListener(new OnePassAnimationListener(this, animatedDrawable2));
                    animatedDrawable2.start();
                    return;
                }
                // Any other result, including a null animatable, is only logged at level 4, and
                // nothing hides the view in that case.
                AppLog.log(4, "DmHelper", "ChatDiggLayout->animation is not");
            }
        }
    }

    static final class OnePassAnimationListener implements AnimationListener {
        public static ChangeQuickRedirect quickRedirect;
        final AnimatedDrawable2 animatedDrawable;
        final LikeImageListener outer;

        OnePassAnimationListener(LikeImageListener outerClass, AnimatedDrawable2 animatedDrawable2) {
            this.outer = outerClass;
            this.animatedDrawable = animatedDrawable2;
        }

        @Override
        public final void onAnimationStart(AnimatedDrawable2 animatedDrawable) {
            if (!PatchProxy.proxy(new Object[]{animatedDrawable}, this, quickRedirect, false, 118678).isSupported) {
                AppLog.log(4, "DmHelper", "ChatDiggLayout->showLikeView->onAnimationStart");
            }
        }

        @Override
        public final void onAnimationStop(AnimatedDrawable2 animatedDrawable) {
            if (!PatchProxy.proxy(new Object[]{animatedDrawable}, this, quickRedirect, false, 118675).isSupported) {
                AppLog.log(4, "DmHelper", "ChatDiggLayout->showLikeView->onAnimationStop");
                // The view may only be hidden on the main thread
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    this.outer.layout.likeView.setVisibility(View.GONE);
                } else {
                    // Off the main thread, the hide is posted through HideLikeViewTask to a new
                    // handler on the main looper.
                    new Handler(Looper.getMainLooper()).post(new HideLikeViewTask(this));
                }
            }
        }

        @Override
        public final void onAnimationReset(AnimatedDrawable2 animatedDrawable) {
        }

        @Override
        public final void onAnimationRepeat(AnimatedDrawable2 animatedDrawable) {
            if (!PatchProxy.proxy(new Object[]{animatedDrawable}, this, quickRedirect, false, 118676).isSupported) {
                AppLog.log(4, "DmHelper", "ChatDiggLayout->showLikeView->onAnimationRepeat");
                // A repeat means the one pass has finished, and stopping here keeps a second pass
                // from playing.
                this.animatedDrawable.stop();
            }
        }

        @Override
        public final void onAnimationFrame(AnimatedDrawable2 animatedDrawable, int i) {
        }
    }
}

package com.ss.android.ugc.aweme.im.sdk.chat.view;

import android.os.Handler;
import android.os.Looper;

import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.framework.log.AppLog;

/**
 * Listener for the one-shot like animation; it hides the like view once playback stops.
 */
public final class ChatDiggLayout$1$1 implements AnimationListener {
    public static ChangeQuickRedirect quickRedirect;
    final AnimatedDrawable2 animatedDrawable;
    final ChatDiggLayout$1 outer;

    ChatDiggLayout$1$1(ChatDiggLayout$1 outerClass, AnimatedDrawable2 animatedDrawable2) {
        this.outer = outerClass;
        this.animatedDrawable = animatedDrawable2;
    }

    @Override
    public final void onAnimationStart(AnimatedDrawable2 animatedDrawable) {
        // When a patch handles this call, the body below is skipped.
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
                this.outer.layout.likeView.setVisibility(8);
            } else {
                // Off the main thread the hide is posted to the main looper and runs after this
                // callback returns.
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
            // Stopping at the first repeat ends playback after one pass; stop leads to
            // onAnimationStop, which hides the view.
            this.animatedDrawable.stop();
        }
    }

    @Override
    public final void onAnimationFrame(AnimatedDrawable2 animatedDrawable, int i) {
    }
}

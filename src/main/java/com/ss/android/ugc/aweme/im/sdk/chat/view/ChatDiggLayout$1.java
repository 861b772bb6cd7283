package com.ss.android.ugc.aweme.im.sdk.chat.view;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.ImageInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.framework.log.AppLog;

/**
 * Starts the like animation once its image is loaded and limits it to a single pass.
 */
public final class ChatDiggLayout$1 extends BaseControllerListener<ImageInfo> {
    public static ChangeQuickRedirect quickRedirect;
    final ChatDiggLayout layout;

    ChatDiggLayout$1(ChatDiggLayout chatDiggLayout) {
        this.layout = chatDiggLayout;
    }

    @Override
    public final void onFinalImageSet(String str, ImageInfo imageInfo, Animatable animatable) {
        if (!PatchProxy.proxy(new Object[]{str, imageInfo, animatable}, this, quickRedirect, false, 118679).isSupported) {
            if (animatable instanceof AnimatedDrawable2) {
                AnimatedDrawable2 animatedDrawable2 = (AnimatedDrawable2) animatable;
                // Wrapping the existing backend keeps its frames and changes only the loop count.
                animatedDrawable2.setAnimationBackend(new LoopCountBackend(animatedDrawable2.getAnimationBackend(), 1));
                animatedDrawable2.setAnimationListener(new ChatDiggLayout$1$1(this, animatedDrawable2));
                animatedDrawable2.start();
                return;
            }
            // Non-animated images are only logged; the like view then stays as it is.
            AppLog.log(4, "DmHelper", "ChatDiggLayout->animation is not");
        }
    }
}

/*
 * Fresco controller listener that starts an animated image once it is set and lets it play a
 * single loop. For an AnimatedDrawable2 it first installs an animation listener that runs
 * onStartAction when playback starts, stops the drawable when the frame number falls below the
 * previous one, and runs onStopAction when playback stops. Any non-null Animatable is then
 * started.
 */
package com.bytedance.android.livesdk.livecommerce.image;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import kotlin.jvm.functions.Function0;

public final class ImageLoadListener extends BaseControllerListener<Object> {

    public static ChangeQuickRedirect redirect;
    /**
     * Invoked without a null check, so both actions must be non-null whenever animation callbacks
     * fire.
     */
    final Function0 onStartAction;
    final Function0 onStopAction;


    /**
     * Package-private, so instances are built only within this package.
     */
    ImageLoadListener(final Function0 onStartAction, final Function0 onStopAction) {
        this.onStartAction = onStartAction;
        this.onStopAction = onStopAction;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, final Animatable animatable) {
        if (PatchProxy.proxy(new Object[]{id, imageInfo, animatable}, this, redirect, false, 33291).isSupported) {
            return;
        }

        if (animatable instanceof AnimatedDrawable2) {
            AnimatedDrawable2 drawable = (AnimatedDrawable2)animatable;
            drawable.setAnimationListener(new BaseAnimationListener() {

                public static ChangeQuickRedirect redirect;

                // Starts at -1 so the first frame reported can never look like a rollback.
                private int lastFrame = -1;


                @Override
                public void onAnimationStart(final AnimatedDrawable2 drawable) {

                    if (PatchProxy.proxy(new Object[]{drawable}, this, redirect, false, 33290).isSupported) {
                        return;
                    }

                    onStartAction.invoke();
                }

                @Override
                public void onAnimationFrame(final AnimatedDrawable2 drawable, final int frameNumber) {
                    if (PatchProxy.proxy(new Object[]{drawable, frameNumber}, this, redirect, false, 33289).isSupported) {
                        return;
                    }

                    // 帧序号回退说明已播完一轮，停止播放
                    if (frameNumber < lastFrame) {
                        // Example: frames 0 to 9, then 0; 0 < 9 stops the drawable, which then
                        // triggers onAnimationStop and onStopAction.
                        animatable.stop();
                    }
                    lastFrame = frameNumber;
                }

                @Override
                public void onAnimationStop(final AnimatedDrawable2 drawable) {
                    if (PatchProxy.proxy(new Object[]{drawable}, this, redirect, false, 33288).isSupported) {
                        return;
                    }

                    onStopAction.invoke();
                }
            });
        }
        // Started after the listener is attached so the start callback reaches onStartAction; a
        // null animatable, meaning a still image, is not started.
        if (animatable != null) {
            animatable.start();
        }
    }


}

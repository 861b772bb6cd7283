package com.ss.android.ugc.aweme.face2face.widget;

import android.animation.ValueAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TextGrowListener implements ValueAnimator.AnimatorUpdateListener {
    public static ChangeQuickRedirect patchRedirect;
    private final Face2FaceAvatarWidget widget;

    TextGrowListener(Face2FaceAvatarWidget face2FaceAvatarWidget) {
        this.widget = face2FaceAvatarWidget;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Skipped for this frame if either PatchProxy check, on the listener or on the widget,
        // reports isSupported.
        if (!PatchProxy.proxy(new Object[]{valueAnimator}, this, patchRedirect, false, 95263).isSupported) {
            Face2FaceAvatarWidget face2FaceAvatarWidget = this.widget;
            if (!PatchProxy.proxy(new Object[]{valueAnimator}, face2FaceAvatarWidget, Face2FaceAvatarWidget.patchRedirect, false, 95269).isSupported) {
                // The Float cast holds because the animator is built with ValueAnimator.ofFloat.
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                face2FaceAvatarWidget.titleText.setScaleX(floatValue);
                face2FaceAvatarWidget.titleText.setScaleY(floatValue);
            }
        }
    }
}

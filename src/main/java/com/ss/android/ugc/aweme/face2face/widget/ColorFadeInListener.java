package com.ss.android.ugc.aweme.face2face.widget;

import android.animation.ValueAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ColorFadeInListener implements ValueAnimator.AnimatorUpdateListener {
    public static ChangeQuickRedirect patchRedirect;
    private final Face2FaceAvatarWidget widget;

    ColorFadeInListener(Face2FaceAvatarWidget face2FaceAvatarWidget) {
        this.widget = face2FaceAvatarWidget;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (!PatchProxy.proxy(new Object[]{valueAnimator}, this, patchRedirect, false, 95261).isSupported) {
            Face2FaceAvatarWidget face2FaceAvatarWidget = this.widget;
            if (!PatchProxy.proxy(new Object[]{valueAnimator}, face2FaceAvatarWidget, Face2FaceAvatarWidget.patchRedirect, false, 95274).isSupported) {
                // The Integer cast holds because the animator is filled with setIntValues and
                // ArgbEvaluator returns a packed int color.
                face2FaceAvatarWidget.backgroundView.setBackgroundColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
            }
        }
    }
}

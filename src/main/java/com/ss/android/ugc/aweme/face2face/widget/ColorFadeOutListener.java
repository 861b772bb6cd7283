package com.ss.android.ugc.aweme.face2face.widget;

import android.animation.ValueAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ColorFadeOutListener implements ValueAnimator.AnimatorUpdateListener {
    public static ChangeQuickRedirect patchRedirect;
    private final Face2FaceAvatarWidget widget;

    ColorFadeOutListener(Face2FaceAvatarWidget face2FaceAvatarWidget) {
        this.widget = face2FaceAvatarWidget;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (!PatchProxy.proxy(new Object[]{valueAnimator}, this, patchRedirect, false, 95264).isSupported) {
            Face2FaceAvatarWidget face2FaceAvatarWidget = this.widget;
            if (!PatchProxy.proxy(new Object[]{valueAnimator}, face2FaceAvatarWidget, Face2FaceAvatarWidget.patchRedirect, false, 95281).isSupported) {
                // The Integer cast holds because the values come from setIntValues interpolated by
                // ArgbEvaluator.
                face2FaceAvatarWidget.backgroundView.setBackgroundColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
            }
        }
    }
}

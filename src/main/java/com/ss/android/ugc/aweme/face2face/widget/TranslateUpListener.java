package com.ss.android.ugc.aweme.face2face.widget;

import android.animation.ValueAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TranslateUpListener implements ValueAnimator.AnimatorUpdateListener {
    public static ChangeQuickRedirect patchRedirect;
    private final Face2FaceAvatarWidget widget;

    TranslateUpListener(Face2FaceAvatarWidget face2FaceAvatarWidget) {
        this.widget = face2FaceAvatarWidget;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The translation is applied only when neither PatchProxy check reports isSupported.
        if (!PatchProxy.proxy(new Object[]{valueAnimator}, this, patchRedirect, false, 95262).isSupported) {
            Face2FaceAvatarWidget face2FaceAvatarWidget = this.widget;
            if (!PatchProxy.proxy(new Object[]{valueAnimator}, face2FaceAvatarWidget, Face2FaceAvatarWidget.patchRedirect, false, 95277).isSupported) {
                face2FaceAvatarWidget.rootView.setTranslationY(((Float) valueAnimator.getAnimatedValue()).floatValue());
            }
        }
    }
}

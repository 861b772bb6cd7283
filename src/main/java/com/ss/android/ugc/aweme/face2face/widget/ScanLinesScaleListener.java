package com.ss.android.ugc.aweme.face2face.widget;

import android.animation.ValueAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ScanLinesScaleListener implements ValueAnimator.AnimatorUpdateListener {
    public static ChangeQuickRedirect patchRedirect;
    private final Face2FaceAvatarWidget widget;

    ScanLinesScaleListener(Face2FaceAvatarWidget face2FaceAvatarWidget) {
        this.widget = face2FaceAvatarWidget;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The frame is applied only when neither the listener's nor the widget's PatchProxy check
        // reports isSupported.
        if (!PatchProxy.proxy(new Object[]{valueAnimator}, this, patchRedirect, false, 95258).isSupported) {
            Face2FaceAvatarWidget face2FaceAvatarWidget = this.widget;
            if (!PatchProxy.proxy(new Object[]{valueAnimator}, face2FaceAvatarWidget, Face2FaceAvatarWidget.patchRedirect, false, 95279).isSupported) {
                // The Float cast holds because the animator comes from ValueAnimator.ofFloat.
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                face2FaceAvatarWidget.scanLinesView.setScaleX(floatValue);
                face2FaceAvatarWidget.scanLinesView.setScaleY(floatValue);
            }
        }
    }
}

/*
 * Copies each frame of the float animator started by Face2FaceAvatarWidget.onClick into both scale
 * axes of the widget's avatarView, so the avatar dips and recovers evenly. The listener holds only
 * the widget it was built with and writes its package-private avatarView directly.
 */
package com.ss.android.ugc.aweme.face2face.widget;

import android.animation.ValueAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AvatarScaleListener implements ValueAnimator.AnimatorUpdateListener {
    public static ChangeQuickRedirect patchRedirect;
    private final Face2FaceAvatarWidget widget;

    AvatarScaleListener(Face2FaceAvatarWidget face2FaceAvatarWidget) {
        this.widget = face2FaceAvatarWidget;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Two PatchProxy checks run in turn, one for this listener and one for the widget; if
        // either reports isSupported, this frame's scale is not applied.
        if (!PatchProxy.proxy(new Object[]{valueAnimator}, this, patchRedirect, false, 95257).isSupported) {
            Face2FaceAvatarWidget face2FaceAvatarWidget = this.widget;
            if (!PatchProxy.proxy(new Object[]{valueAnimator}, face2FaceAvatarWidget, Face2FaceAvatarWidget.patchRedirect, false, 95282).isSupported) {
                // The cast to Float holds because the animator is built with
                // ValueAnimator.ofFloat.
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                face2FaceAvatarWidget.avatarView.setScaleX(floatValue);
                face2FaceAvatarWidget.avatarView.setScaleY(floatValue);
            }
        }
    }
}

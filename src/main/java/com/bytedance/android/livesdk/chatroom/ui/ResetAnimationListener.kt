/*
 * Listens to the hide animation; when it ends, it clears the animation left on the widget's
 * current videoView.
 */
package com.bytedance.android.livesdk.chatroom.ui

import android.view.animation.Animation

class ResetAnimationListener(val widget: DragPlayerWidget) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        widget.videoView?.animation = null
    }
}

/*
 * Listens to the show animation; when it ends, it clears the event view's animation and then calls
 * attachVideoView to move the view into the floating container.
 */
package com.bytedance.android.livesdk.chatroom.ui

import android.view.animation.Animation

class RestoreAnimationListener(val widget: DragPlayerWidget, val event: VideoDragEvent) :
        Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        event.videoView.animation = null
        widget.attachVideoView(event)
    }
}

package com.bytedance.android.livesdk.chatroom.ui

import android.graphics.Rect
import android.view.View

/**
 * A null bounds turns off clamping. Translate values of zero or below leave the position
 * unchanged.
 */
class VideoDragEvent constructor(val visible: Boolean, val videoView: View, val translateX: Int,
    val translateY: Int, val bounds: Rect?, animated: Boolean) {

    // The passed flag is ignored; drag events are always animated.
    val animated: Boolean = true
}

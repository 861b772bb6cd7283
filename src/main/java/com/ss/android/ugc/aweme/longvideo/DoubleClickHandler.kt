/*
 * Gesture callbacks for the activity. A double click runs the digg view's performDigg and, when
 * eggTarget is set, sends an EggEvent "like" to eggListener. A single tap pauses if the player is
 * playing and otherwise calls play.
 */
package com.ss.android.ugc.aweme.longvideo

import com.ss.android.ugc.aweme.commercialize.egg.model.EggEvent
import com.ss.android.ugc.aweme.longvideo.view.DoubleClickDiggFrameLayout.DoubleClickListener

/**
 * 双击和单击
 */
class DoubleClickHandler(private val activity: LongVideoPlayActivity) : DoubleClickListener {

    override fun onDoubleClick() {
        activity.diggView?.let { it.performDigg(it) }
        activity.eggTarget?.let {
            activity.eggListener?.onEvent(EggEvent("like"))
        }
    }

    override fun onSingleTap() {
        if (activity.playerController().isPlaying) {
            activity.pausePlayback()
        } else {
            // When not playing, a tap resumes from where it was paused.
            activity.playerController().play()
        }
    }
}

/*
 * Steps the music stream volume up or down by one notch per key press. It then posts an event
 * carrying the volume bar view so the bar can show the new level. After release drops the view,
 * setVolume returns at once and does nothing.
 */
package com.ss.android.ugc.aweme.longvideov3.feature

import android.content.Context
import android.media.AudioManager
import android.view.KeyEvent
import com.ss.android.ugc.aweme.base.ui.AudioControlView
import com.ss.android.ugc.aweme.feed.ui.seekbar.VolumeAdjustEvent
import com.ss.android.ugc.aweme.utils.EventBusHelper

/**
 * 竖屏音量键：按键码升降一档音乐音量，并让音量条（AudioControlView）显示新音量
 */
class VolumeController(private var audioView: AudioControlView?) {

    fun setVolume(keyCode: Int, keyEvent: KeyEvent?) {
        val view = audioView ?: return
        val audioManager = view.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Any key code other than volume-up is treated as volume-down.
        val direction = if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) AudioManager.ADJUST_RAISE else AudioManager.ADJUST_LOWER
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, 0)
        EventBusHelper.post(VolumeAdjustEvent(view, null, null, keyCode, keyEvent))
    }

    fun release() {
        audioView = null
    }
}

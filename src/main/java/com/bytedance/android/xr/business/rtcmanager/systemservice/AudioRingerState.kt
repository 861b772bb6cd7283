package com.bytedance.android.xr.business.rtcmanager.systemservice

import android.content.Context
import android.media.AudioManager
import com.bytedance.android.xferrari.context.XQContext

/**
 * 铃声模式（静音/振动）判定与媒体音量记录。
 */
internal object AudioRingerState {
    val audioManager: AudioManager? by lazy {
        XQContext.contextSecurity.getSystemService(
            Context.AUDIO_SERVICE
        ) as? AudioManager
    }

    var originalVolume: Int? = null
    var reducedVolume: Int? = null

    /**
     * Without an AudioManager the mode is null and this returns false, so sound is allowed.
     */
    /**
     * The ring put the audio into communication mode; once the call is over it goes back to normal.
     */
    fun reset() {
        audioManager?.mode = AudioManager.MODE_NORMAL
    }

    fun isSilentOrVibrate(): Boolean {
        val mode = audioManager?.ringerMode
        return mode == AudioManager.RINGER_MODE_VIBRATE || mode == AudioManager.RINGER_MODE_SILENT
    }
}

package com.bytedance.android.xr.business.rtcmanager.systemservice

import android.media.AudioManager
import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.utils.SystemServiceUtils

/**
 * Holds the call's audio focus on the system AudioManager.
 */
class AudioManageFacade private constructor() {

    private val focusChangeListener = AudioManager.OnAudioFocusChangeListener {
        XrLogger.i("AudioManageFacade", "onAudioFocusChange $it")
    }

    /**
     * A video call asks for the music stream (speaker), an audio call for the voice-call stream.
     */
    fun requestAudioFocus(isVideo: Boolean, isCaller: Boolean) {
        val audioManager = SystemServiceUtils.getAudioManager() ?: return
        val stream = if (isVideo) AudioManager.STREAM_MUSIC else AudioManager.STREAM_VOICE_CALL
        val result = audioManager.requestAudioFocus(focusChangeListener, stream, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        XrLogger.i("AudioManageFacade", "requestAudioFocus isVideo=$isVideo, isCaller=$isCaller, result=$result")
    }

    /**
     * Gives the audio focus back when the call ends.
     */
    fun abandonAudioFocus() {
        val audioManager = SystemServiceUtils.getAudioManager() ?: return
        val result = audioManager.abandonAudioFocus(focusChangeListener)
        XrLogger.i("AudioManageFacade", "abandonAudioFocus result=$result")
    }

    companion object {
        private val holder by lazy { AudioManageFacade() }

        @JvmStatic
        fun getInstance(): AudioManageFacade = holder
    }
}

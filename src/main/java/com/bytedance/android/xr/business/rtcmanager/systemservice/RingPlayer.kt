/*
 * Plays three call tones through one shared MediaPlayer slot: a looping ring created after a
 * two-second delay, a one-shot connected tone, and a one-shot terminal tone. Each play method
 * first calls stop(), which detaches the ringer-mode listener and, on the main thread, stops and
 * releases whatever player is in mediaPlayer. It then registers the listener again so that a
 * switch to silent or vibrate stops playback. The only start() call is in startPlayer, reached
 * from a prepared listener, and it checks the ringer mode once more on the main thread.
 */
package com.bytedance.android.xr.business.rtcmanager.systemservice

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xr.R
import com.bytedance.android.xr.common.DimenUtils
import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.xrsdk_api.base.resource.IXrResourceProvider
import com.bytedance.common.utility.Logger
import my.maya.core.service.registry.ServiceRegistry as ServiceManager

class RingPlayer {

    private var mediaPlayer: MediaPlayer? = null
    /**
     * Set by cancel() and cleared by playRing; the delayed block in playRing checks it, so a
     * cancel during the two-second wait keeps the ring player from being created.
     */
    private var isCancelled: Boolean = false
    /**
     * Incremented on every playRing call, and each delayed block goes on only if its captured
     * value still matches. If playRing is called twice within two seconds, the first block holds 1
     * while the counter is 2, so it is dropped and only the second call creates a player.
     */
    private var ringGeneration = 0
    /**
     * Added by every play method and removed by stop(), so a change to silent or vibrate stops
     * whichever tone currently holds the slot.
     */
    private val ringerModeListener = object : RingerModeMonitor.RingerModeListener {
        override fun onRingerModeChanged() {
            if (AudioRingerState.isSilentOrVibrate()) stop()
        }
    }

    /**
     * Clears the slot only if it still holds this exact player, so an older tone that finishes
     * late cannot null out a newer player installed after it.
     */
    private fun forgetTone(mp: MediaPlayer?) {
        if (mediaPlayer === mp) mediaPlayer = null
    }

    /**
     * The release goes through runOnMainThread, the same path as the blocks that create or assign
     * mediaPlayer.
     */
    fun stop() {
        RingerModeMonitor.removeListener(ringerModeListener)
        DimenUtils.runOnMainThread { mediaPlayer?.let { it.stop(); it.release(); mediaPlayer = null } }
    }

    fun playRing(context: Context, changeToSpeaker: Boolean) {//toSpeakerMode:是否开启免提
       try {
           // Returns before the audio mode or the listener is touched, so nothing is registered
           // while the device is silent or set to vibrate.
           if (AudioRingerState.isSilentOrVibrate()) return

           stop()
           RingerModeMonitor.addListener(ringerModeListener)
           var toSpeakerMode = changeToSpeaker
           XrLogger.log(tag = "RingPlayer", msg = "playRing $toSpeakerMode")
           val ringPath = ServiceManager.getService(IXrResourceProvider::class.java)?.incomingNotificationSound

           val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
           audioManager?.let {
               XrLogger.log(tag = "RingPlayer", msg = "playRing setMode = AudioManager.MODE_IN_COMMUNICATION")
               // AudioRingerState.reset() later puts the mode back to normal.
               it.mode = AudioManager.MODE_IN_COMMUNICATION
           }
           isCancelled = false
           val generation = ++ringGeneration
           DimenUtils.runOnMainThread(delayed = 2000) {
               if (!isCancelled && generation == ringGeneration) {
                   mediaPlayer = MediaPlayer.create(context, ringPath)
                   mediaPlayer?.isLooping = true
                   mediaPlayer?.setOnErrorListener(StartPlaybackErrorLogger)
                   mediaPlayer?.setOnPreparedListener {
                       XrLogger.log(tag = "playRing", msg = "start to play")
                       startPlayer(it)
                   }
                   // Routes the ring through the voice-call stream: through AudioAttributes'
                   // legacy stream type on API 21 and above, and through the older stream-type
                   // setter below that.
                   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                       val audioAttributes = AudioAttributes.Builder()
                           .setLegacyStreamType(AudioManager.STREAM_VOICE_CALL)
                           .build()
                       mediaPlayer?.setAudioAttributes(audioAttributes)
                   } else {
                       mediaPlayer?.setAudioStreamType(AudioManager.STREAM_VOICE_CALL)
                   }
                   // Applies the speaker choice captured when playRing was called, now that the
                   // player exists.
                   checkToSpeakerMode(toSpeakerMode)
               }
           }
       } catch (e: Exception) {
       }
    }

     /**
      * The flag is set first so that a ring still inside its two-second delay is dropped, even
      * though mediaPlayer is still null and stop() is skipped.
      */
     fun cancel() {
        try {
            this.isCancelled = true
            if (mediaPlayer != null) {
                stop()
            }
        } catch (e: Exception) {
        }
    }

    fun playOnTheCall() {
        try {

            if (AudioRingerState.isSilentOrVibrate()) return

            stop()
            // This player is also kept in mediaPlayer so stop() can end it; otherwise its
            // completion or error listener releases it.
            val player = MediaPlayer.create(XQContext.contextSecurity, R.raw.on_the_call)
            DimenUtils.runOnMainThread { mediaPlayer = player }

            RingerModeMonitor.addListener(ringerModeListener)
            player.isLooping = false
            // On error the player is logged, cleared from the slot and released. The logger
            // returns true, which marks the error as handled so MediaPlayer does not also call the
            // completion listener.
            player.setOnErrorListener { mp, what, extra ->
                PlayerErrorLogger.onError(mp, what, extra).also { forgetTone(mp); mp?.release() }
            }
            player.setOnPreparedListener {
                startPlayer(it)
            }
            // When the connected tone ends, VolumeRestoreListener lowers the media volume and
            // releases the player.
            player.setOnCompletionListener { forgetTone(it); VolumeRestoreListener.onCompletion(it) }
        } catch (e: Exception) {
        }
    }

    /**
     * Follows the same pattern as playOnTheCall with the terminal tone; on completion
     * TerminalRingCompletionListener stops and releases the player.
     */
    fun playTerminalRing() {
        try {
            if (AudioRingerState.isSilentOrVibrate()) return

            stop()
            val player = MediaPlayer.create(XQContext.contextSecurity, R.raw.terminal_ring)
            DimenUtils.runOnMainThread { mediaPlayer = player }
            RingerModeMonitor.addListener(ringerModeListener)
            player.isLooping = false
            player.setOnErrorListener { mp, what, extra ->
                TerminalRingErrorLogger.onError(mp, what, extra).also { forgetTone(mp); mp?.release() }
            }
            player.setOnPreparedListener { startPlayer(it) }
            player.setOnCompletionListener { forgetTone(it); TerminalRingCompletionListener.onCompletion(it) }
            XrLogger.log(msg = " terminalRing ")
        } catch (e: Exception) {
        }
    }

    /**
     * Sets the speakerphone through the global context's AudioManager; any exception, including a
     * failed cast, is swallowed.
     */
    fun checkToSpeakerMode(toSpeakerMode: Boolean, retryCount: Int = 3) {
        try {
            val audioManager = XQContext.contextSecurity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager.isSpeakerphoneOn = toSpeakerMode
            XrLogger.log(tag = "RingPlayer", msg = "checkToSpeakerMode $toSpeakerMode,$retryCount")
        } catch (e: Exception) {
        }
    }

    companion object CalleePlayerCompanion {
        val TAG = RingPlayer::class.java.simpleName

        /**
         * 检查是否静音或者设置了振动
         */
        private fun isSilentOrVibrate(): Boolean = AudioRingerState.isSilentOrVibrate()

        /**
         * Posts the start to the main thread and skips it if the ringer mode changed to silent or
         * vibrate after the play call.
         */
        private fun startPlayer(mediaPlayer: MediaPlayer) {
            val ringRunnable = {
                if (!isSilentOrVibrate()) {
                    mediaPlayer.start()
                }
            }
            DimenUtils.runOnMainThread(block = ringRunnable)
        }
    }
    /**
     * Every error listener here returns true, which marks the error as handled.
     */
    object PlayerErrorLogger : MediaPlayer.OnErrorListener {
        override fun onError(mp: MediaPlayer?, what: Int, extra: Int) = true.also {
            Logger.debug()
        }
    }
    object StartPlaybackErrorLogger : MediaPlayer.OnErrorListener {
        override fun onError(mp: MediaPlayer?, what: Int, extra: Int) = true.also {
            Logger.debug()
        }
    }
    object TerminalRingErrorLogger : MediaPlayer.OnErrorListener {
        override fun onError(mp: MediaPlayer?, what: Int, extra: Int) = true.also {
            Logger.debug()
        }
    }
    object TerminalRingCompletionListener : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer) {
            try {
                mp.stop()
                mp.release()
            } catch (e: Exception) {
            }
        }
    }
    /**
     * Saves the STREAM_MUSIC volume only while originalVolume is null, then sets the stream to 70%
     * of it, truncated: 10 becomes 7 and 3 becomes 2 (2.1 truncated). Later completions find a
     * saved value and release the player without changing the volume.
     */
    object VolumeRestoreListener : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer) {
            // 若尚未记录原始音量，再记录并降低
            if (AudioRingerState.originalVolume == null) {
                val audioManager = AudioRingerState.audioManager
                if (audioManager != null) {
                    val originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    AudioRingerState.originalVolume = originalVolume
                    val newVolume = (originalVolume * 0.7f).toInt()
                    AudioRingerState.reducedVolume = newVolume
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_PLAY_SOUND)
                }
            }
            mp.release()
        }
    }
}

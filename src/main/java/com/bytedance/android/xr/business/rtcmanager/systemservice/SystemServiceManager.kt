/*
 * Drives the alerts around a call through one RingPlayer. noticeRing starts the ring and, for
 * incoming calls, a vibration; startRing plays the connected tone; stopNotice cancels both ring
 * and vibration. The noticing flag turns noticeRing into a no-op until stopNotice clears it.
 */
package com.bytedance.android.xr.business.rtcmanager.systemservice

import android.content.Context
import android.media.AudioManager
import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xr.common.DimenUtils
import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.utils.SystemInteractManager
import com.bytedance.android.xr.xrsdk_api.business.AudioServiceAccessor

/**
 * 音视频拨打接听 响铃与震动 通知管理
 *
 */
class SystemServiceManager : AudioServiceAccessor {
    private val tag = "AVNoticeManager"
    private val ringPlayer = RingPlayer()
    var noticing = false

    fun noticeRing(isVideoCalling: Boolean,
                           isCaller: Boolean,
                           isJoinor: Boolean = false) {

        XrLogger.log(tag = tag, msg = "noticeRing isVideoCalling $isVideoCalling isCaller $isCaller, isJoinor $isJoinor")
        if (noticing) {
            return
        }

        // For outgoing or joining calls, the speaker is used only for video calls without a
        // headset, and no vibration is started.
        if (isCaller || isJoinor) {//主动拨打
            val toSpeakerMode = isVideoCalling && !SystemInteractManager.instance.isHeadsetConnected
            ringPlayer.playRing(XQContext.contextSecurity, toSpeakerMode)
            noticing = true
            return
        }

        // An incoming call rings on the speaker unless a headset is connected, whether or not it
        // is a video call.
        noticing = true

        //震动提示
        val audioManager = XQContext.contextSecurity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Read before playRing. A silent ringer skips the vibration below, while vibrate mode
        // still vibrates, even though playRing returns early in both modes.
        val ringerMode = audioManager.ringerMode

        ringPlayer.playRing(
                XQContext.contextSecurity,
                if (SystemInteractManager.instance.isHeadsetConnected) {
                    false
                } else {
                    true
                }
        )

        if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
            return
        }

        XrLogger.log(tag = tag, msg = "noticeRing startVibrate")

        // Starts half a second later, but only if stopNotice has not run in the meantime. The
        // pattern waits 1000 ms, vibrates 1000 ms, and repeats from index 0 until it is cancelled.
        DimenUtils.runOnMainThread(500) {
            if (!noticing) {
                return@runOnMainThread
            }
            RtcVibrator.vibrator.vibrate(
                arrayListOf(1000L, 1000L).toLongArray(), 0
            )
        }
    }

    fun setSpeakerMode(changeToSpeaker: Boolean) {
        ringPlayer.checkToSpeakerMode(changeToSpeaker)
    }

    /** Audio state of the call's ring (ringer mode, saved media volume). */
    internal val audioState = AudioRingerState

    /**
     * The call connected: the on-the-call tone plays once, unless the call already had talk time
     * (a reconnect).
     */
    fun startRing(talkDuration: Long) {
        if (talkDuration <= 0L) {
            ringPlayer.playOnTheCall()
        }
    }

    /**
     * Clearing the flag first also stops a vibration that is still waiting on its 500 ms delay.
     */
    fun stopNotice() {
        noticing = false
        XrLogger.log(tag = tag, msg = "AVNoticeManager stopNotice ring and vibrate")
        ringPlayer.cancel()
        RtcVibrator.INSTANCE.cancel()
    }

    companion object NoticeManagerCompanion {
        val instance by lazy { SystemServiceManager() }
    }
}

/*
 * Keeps a context and builds its AudioManager through AudioManagerProvider, only on first access.
 */
package com.ss.android.ugc.aweme.playerservice.core.audio

import android.content.Context
import android.media.AudioManager

/**
 * 播放服务的音频控制：按需取得系统 AudioManager
 */
class BottomSheetSettleRunnable(val context: Context) {
    val audioManager: AudioManager by lazy(AudioManagerProvider(this))
}

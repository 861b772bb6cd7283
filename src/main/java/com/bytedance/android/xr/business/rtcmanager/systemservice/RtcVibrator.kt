/*
 * Holds one lazily created RtcVibrator and the system Vibrator it cancels; other code starts
 * vibration directly on this shared vibrator.
 */
package com.bytedance.android.xr.business.rtcmanager.systemservice

import android.content.Context
import android.os.Vibrator
import com.bytedance.android.xferrari.context.XQContext

/**
 * 震动
 */
class RtcVibrator {
    fun cancel() {
        vibrator.cancel()
    }

    companion object RtcVibratorCompanion {
        val INSTANCE by lazy { RtcVibrator() }
        val vibrator by lazy { XQContext.contextSecurity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator }
    }
}

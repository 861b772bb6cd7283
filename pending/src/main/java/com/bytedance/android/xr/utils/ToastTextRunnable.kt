package com.bytedance.android.xr.utils

import com.bytedance.android.xferrari.service.AudioRingerState

internal class ToastTextRunnable(private val content: String) : Runnable {
    override fun run() {
        // Runs on the main looper; skipped when no instance exists.
        AudioRingerState.getInstance()?.createEffectByName(ToastUtils.context, content, false)
    }
}

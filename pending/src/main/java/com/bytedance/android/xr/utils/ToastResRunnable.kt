package com.bytedance.android.xr.utils

import com.bytedance.android.xferrari.service.AudioRingerState

internal class ToastResRunnable(private val resId: Int) : Runnable {
    override fun run() {
        // Runs on the main looper; skipped when no instance exists.
        AudioRingerState.getInstance()?.createEffectById(ToastUtils.context, resId, true)
    }
}

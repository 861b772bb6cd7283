/*
 * Starts a fade-in: shows the hint at alpha 0 and cancels any pending hide task.
 */
package com.bytedance.android.xferrari.effect.impl

import android.view.View

class ShowHintTask(private val helper: XQStickerHintHelper) : Runnable {
    override fun run() {
        helper.hintView.visibility = View.VISIBLE
        helper.hintView.alpha = 0f
        helper.handler.removeCallbacks(helper.hideRunnable)
    }
}

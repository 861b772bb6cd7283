/*
 * Queues the helper's hideRunnable on its handler 5000 ms after running.
 */
package com.bytedance.android.xferrari.effect.impl

class ScheduleHideTask(private val helper: XQStickerHintHelper) : Runnable {
    override fun run() {
        helper.handler.postDelayed(helper.hideRunnable, 5000)
    }
}

/*
 * Singleton callback for drags entering REGION_TWO from traditional mode; it calls
 * VibrationHelper.vibrate(20).
 */
package com.bytedance.android.xr.business.floatanimation

class HideDelayAction private constructor() : () -> Unit {

    override fun invoke() {
        VibrationHelper.vibrate(20)
    }

    companion object {
        val instance = HideDelayAction()
    }
}

package com.soltanor.android.rtc.ui

/**
 * Shows the waiting dots while dialling out.
 */
class CallingPointUpdater(private val activity: AVCallActivity) : (String) -> Unit {
    override fun invoke(dots: String) {
        StatusTextHandler(activity).invoke(dots)
    }
}

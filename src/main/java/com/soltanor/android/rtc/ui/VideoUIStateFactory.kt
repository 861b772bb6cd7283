/*
 * Singleton function returning a new VideoUIState on each call.
 */
package com.soltanor.android.rtc.ui

import com.bytedance.android.xr.mvp.ui.VideoUIState

object VideoUIStateFactory : () -> VideoUIState {
    override fun invoke(): VideoUIState = VideoUIState()
}

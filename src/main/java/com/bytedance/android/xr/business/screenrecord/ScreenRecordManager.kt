/*
 * Holds the shared screen-audio capturer and, on first access, sets the media engine log level and
 * computes an integer video height.
 */
package com.bytedance.android.xr.business.screenrecord

import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.common.utility.UIUtils
import com.ss.avframework.engine.MediaEngineFactory

object ScreenRecordManager {
    @JvmField
    var audioCapturer: ScreenAudioCapturer? = null
    private const val TAG = "ScreenRecordManager"
    // screen height scaled to a width of 720
    private var videoHeight = 720 * UIUtils.getScreenHeight(XQContext.contextSecurity) / UIUtils.getScreenWidth(XQContext.contextSecurity)

    init {
        MediaEngineFactory.setLogLevel(5)
    }
}

package com.ss.android.ugc.aweme.xrtc.impl.setting

import com.bytedance.ies.abmock.ABMockManager

/**
 * Experiment: which preview the call screen shows first.
 */
object XrPreviewConfig {
    @JvmStatic
    fun getDefaultPreviewType(): Int =
        ABMockManager.getInstance().getIntValue(XrPreviewConfig::class.java, true, "xr_default_preview_type", 0, 0)
}

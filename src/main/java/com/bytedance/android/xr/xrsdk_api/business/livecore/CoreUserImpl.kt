/*
 * Implements CoreUser with a fixed name, a settable texture view that starts null, and audio and
 * video flags that start false.
 */
package com.bytedance.android.xr.xrsdk_api.business.livecore

import android.view.TextureView

class CoreUserImpl(override val name: String) : CoreUser {
    override var textureView: TextureView? = null
    var audioEnabled = false
    var videoEnabled = false
}

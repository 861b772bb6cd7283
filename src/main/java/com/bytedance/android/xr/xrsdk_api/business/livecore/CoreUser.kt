/*
 * Declares a read-only user with a name and an optional TextureView.
 */
package com.bytedance.android.xr.xrsdk_api.business.livecore

import android.view.TextureView

interface CoreUser {
    val name: String
    val textureView: TextureView?
}

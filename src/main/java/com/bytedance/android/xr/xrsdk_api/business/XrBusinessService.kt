package com.bytedance.android.xr.xrsdk_api.business

import android.content.Context
import android.net.Uri

/**
 * The call SDK's entry for the host: open a call link (a call push or deep link).
 */
interface XrBusinessService {
    fun openUri(context: Context, uri: Uri)
}

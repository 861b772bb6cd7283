/*
 * Hands out the XrServiceImpl singleton typed as CallServiceProvider.
 */
package com.bytedance.android.xr.service

import com.bytedance.android.xr.xrsdk_api.business.CallServiceProvider

object XrServiceProvider {

  fun getXrService(): CallServiceProvider {
    return XrServiceImpl
  }
}

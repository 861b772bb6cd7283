/*
 * Bundles a VoipInfoV2 with a CallListener; equality and hashing cover both fields.
 */
package com.bytedance.android.xr.xrsdk_api.business

import com.bytedance.android.xr.xrsdk_api.base.c.CallListener
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2

data class VoipInfoWithUser(val voipInfo: VoipInfoV2, val userModel: CallListener)

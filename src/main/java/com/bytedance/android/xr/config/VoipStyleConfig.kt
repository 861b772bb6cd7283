package com.bytedance.android.xr.config

/**
 * Call screen style settings the server sends under "voip_style_config".
 */
class VoipStyleConfig

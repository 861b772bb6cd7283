package com.bytedance.android.xr.config

/**
 * Call settings the server sends under "voip_config".
 */
class VoipConfig

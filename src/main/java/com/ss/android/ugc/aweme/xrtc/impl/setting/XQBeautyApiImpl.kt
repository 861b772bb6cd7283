package com.ss.android.ugc.aweme.xrtc.impl.setting

import com.bytedance.android.xferrari.effect.api.IXQBeautyApi

/**
 * The host's beauty settings for the call SDK.
 */
class XQBeautyApiImpl : IXQBeautyApi

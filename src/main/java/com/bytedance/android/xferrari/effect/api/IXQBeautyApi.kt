package com.bytedance.android.xferrari.effect.api

/**
 * The host's beauty settings, registered for the call SDK.
 */
interface IXQBeautyApi

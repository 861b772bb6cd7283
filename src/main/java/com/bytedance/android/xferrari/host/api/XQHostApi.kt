package com.bytedance.android.xferrari.host.api

/**
 * The host app's side of the SDK; the SDK needs it registered before a live core is made.
 */
interface XQHostApi

package com.ss.android.ugc.aweme.xferrari.impl.host

import com.bytedance.android.xferrari.host.api.XQHostApi

/**
 * The host app's side of the SDK.
 */
class XQHostApiImpl : XQHostApi

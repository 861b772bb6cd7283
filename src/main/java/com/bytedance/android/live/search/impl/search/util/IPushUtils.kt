package com.bytedance.android.live.search.impl.search.util

import android.content.Context

/** The host's push utilities, here only for the app context they hold. */
interface IPushUtils {
    fun getContext(): Context?
}

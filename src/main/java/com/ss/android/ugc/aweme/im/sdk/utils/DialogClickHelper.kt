/*
 * Holds only a nullable ChangeQuickRedirect hook, which @JvmField exposes to Java as a static
 * field.
 */
package com.ss.android.ugc.aweme.im.sdk.utils

import com.meituan.robust.ChangeQuickRedirect

/**
 * IM 弹窗按钮的分发（按钮监听把点击交回这里的热修复点）
 */
object DialogClickHelper {
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null
}

/*
 * Exposes one Robust ChangeQuickRedirect as a static Java field, null initially.
 */
package com.ss.android.ugc.aweme.comment.util2

import com.meituan.robust.ChangeQuickRedirect

object CommentRedirectHolder {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}

/*
 * Holds one nullable redirect, exposed to Java as a static field.
 */
package com.ss.android.ugc.aweme.visionsearch.util

import com.meituan.robust.ChangeQuickRedirect

object RedirectHolder {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null
}

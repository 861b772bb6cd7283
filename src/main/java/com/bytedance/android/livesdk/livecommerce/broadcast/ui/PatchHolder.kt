/*
 * Holds one static changeQuickRedirect field, exposed to Java through @JvmField, and no other
 * state or behaviour.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import com.meituan.robust.ChangeQuickRedirect

class PatchHolder {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
